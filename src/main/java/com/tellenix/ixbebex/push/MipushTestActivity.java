/*
 * Handles a notification click delivered through the Umeng click activity. onMessage parses the
 * intent's "body" extra, maps the object at body.custom to a Message with Gson and saves it. It
 * then, on the UI thread, passes the message to the registered push click listener or shows a
 * toast, and finishes the activity in either case.
 */
package com.tellenix.ixbebex.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mipush测试Activity
 */
public class MipushTestActivity extends UmengNotifyClickActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush_test);
    }

    @Override public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        PushLog.log("onMessage:" + body);

        // Stays null when the JSON cannot be parsed, which sends the UI step below into the toast
        // branch.
        Message message = null;
        // 自定义消息内容位于 body.custom
        try {
            JSONObject bodyObject = new JSONObject(body);
            JSONObject customBodyObject = bodyObject.getJSONObject("body").getJSONObject("custom");

            Gson gson = new Gson();
            message = gson.fromJson(customBodyObject.toString(), Message.class);

            // 保存消息
            new PushModule().provideMessageDao(getApplicationContext())
                    .saveMessageIgnoreError(message);

        } catch (JSONException e) {
            Log.i(MipushTestActivity.this.getClass().getSimpleName(), "解析消息出错");
            e.printStackTrace();
        }

        // Copied into a final local because the anonymous Runnable can only capture final
        // variables.
        final Message finalMessage = message;
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (UmengPushComponent.pushClickListener != null && finalMessage != null) {
                    UmengPushComponent.pushClickListener.onPushClick(getApplicationContext(), finalMessage);
                } else {
                    Toast.makeText(MipushTestActivity.this, "消息达到，未设置处理器:" + finalMessage, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

}
