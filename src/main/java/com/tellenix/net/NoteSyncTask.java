/*
 * Syncs the user's question notes with the server in both directions. uploadData takes rows with
 * tableinfo 2 from the same upload queue FavoriteSyncTask reads. It sends them as a JSON array
 * built by buildNotesJson, with the device id and product code, then stamps those notes with the
 * server's time and deletes the sent rows. downloadData asks for notes newer than the last stored
 * note time and saves or deletes each local note by its status. User and product info are captured
 * once, in the constructor.
 */
package com.tellenix.net;

import android.content.Context;
import android.util.Log;

import com.tellenix.bean.Code;
import com.tellenix.bean.NoteBean;
import com.tellenix.bean.db.MyContentInfo;
import com.tellenix.bean.db.UploadUserInfo;
import com.tellenix.contract.AppComponent;
import com.tellenix.contract.communicate.IProductInfoManager;
import com.tellenix.contract.communicate.IUserInfoManager;
import com.tellenix.db.DBAdapter;
import com.tellenix.net.api.ApiUrls;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步用户的笔记数据
 */
public class NoteSyncTask extends SyncDataTask {

    private final IUserInfoManager.IUserInfo userInfo;
    private final IProductInfoManager.IProductInfo productInfo;

    public NoteSyncTask(Context context, SyncType type) {
        super("题库笔记同步任务", context, type);
        productInfo = AppComponent.obtain(context).getAppInfoBridge().getProductInfo();
        userInfo = AppComponent.obtain(context).getAppInfoBridge().getUserInfo();
    }


    @Override
    protected boolean uploadData(Context context) throws Exception {
        List<UploadUserInfo> list = DBAdapter.queryUserInfoUploads();
        List<UploadUserInfo> onlyNoteList = new ArrayList<>();
        for (UploadUserInfo uploadUserInfo : list) {
            if (uploadUserInfo.getTableinfo() == 2) {
                onlyNoteList.add(uploadUserInfo);
            }
        }
        // An empty note queue sends nothing and reports success.
        if (!CollectionUtils.isEmpty(onlyNoteList)) {
            String notesJson = buildNotesJson(onlyNoteList);
            FormBody requestBody = new FormBody.Builder()
                    .add("phoneId", userInfo.getDeviceId())
                    .add("dbType", String.valueOf(productInfo.getProductCode()))
                    .add("notes", notesJson)
                    .build();

            String response = NetUtil.getInstance(context).post(ApiUrls.getNotesUploadUrl(userInfo.getUsername()), requestBody);
            // A failed post returns false before any local change, so the rows are retried later.
            // A success reply without a "time" field throws from getString and leaves the queue as
            // it was.
            if (!Code.isSuccess(response)) {
                return false;
            }

            JSONObject jsonObject = new JSONObject(response);
            List<String> testids = new ArrayList<>();
            for (UploadUserInfo info : onlyNoteList) {
                testids.add(String.valueOf(info.getTestid()));
            }
            String time = jsonObject.getString("time");
            // The server time is parsed as a long and written to all sent notes in one call; notes
            // 7 and 9 are passed as "7,9". This happens before the queue rows are removed.
            DBAdapter.updateNoteTime(null, org.apache.commons.lang3.StringUtils.join(testids, ','), Long.valueOf(time));
            // Clears only the rows that were sent; a note queued or edited meanwhile remains
            // pending.
            for (UploadUserInfo info : onlyNoteList) {
                DBAdapter.deleteUploadInfo(null, info);
            }
            LogUtil.debug("PutMyNoteTask", "PutMyNoteTask :" + notesJson + ":" + response.toString());
        }

        return true;
    }

    /**
     * 拼接笔记的json字符串
     */
    static String buildNotesJson(List<UploadUserInfo> onlyNoteList) {
        // Each row becomes an object with QuestionId as a string, OperFlag as a number and MyNote,
        // so two rows give a two-element array. If a put throws, the remaining rows are skipped
        // and the array built so far is returned.
        JSONArray jsonArray = new JSONArray();
        try {
            for (UploadUserInfo uploadUserInfo : onlyNoteList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("QuestionId", "" + uploadUserInfo.getTestid());
                jsonObject.put("OperFlag", uploadUserInfo.getOperflag());
                jsonObject.put("MyNote", uploadUserInfo.getMynote());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    @Override
    protected boolean downloadData(Context context) throws Exception {
        boolean isSuccess = false;
        // Passing the last stored note time keeps the request incremental, asking only for changes
        // after that time.
        long notetime = DBAdapter.getLastNoteTime(context);
        String url = ApiUrls.getNotesUrl(userInfo.getUsername(), userInfo.getDeviceId(), productInfo.getProductCode(), notetime);
        String result = NetUtil.getInstance(context).get(NetUtil.CacheType.NetOnly, url);

        NoteBean mModel = NoteBean.json2Obj(result);
        LogUtil.debug("GetUserInfoFromServer", "GetMyNoteTask" + result.toString());
        // Only code 1 counts as success. Any other code returns false and changes nothing locally.
        if (mModel.getCode() == 1) {//同步成功
            isSuccess = true;
            List<NoteBean.ListBean> details = mModel.getList();
            for (int j = 0; j < details.size(); j++) {
                NoteBean.ListBean list = details.get(j);
                MyContentInfo mMyNoteInfo = new MyContentInfo();
                // The question id arrives as a string and is parsed with Integer.valueOf. A
                // non-numeric id throws and ends the loop, while notes handled earlier in the list
                // stay applied.
                mMyNoteInfo.setTestid(Integer.valueOf(list.getQuestionID()));
                mMyNoteInfo.setFavoritenum(list.getFavorite());
                mMyNoteInfo.setContent(list.getContent());
                mMyNoteInfo.setTimedate(list.getTime());
                int status = list.getStatus();
                // Status 1 stores the note through saveNoteContent and status 0 deletes it
                // locally. Any other status leaves the note untouched.
                if (status == 1) {
                    DBAdapter.saveNoteContent(mMyNoteInfo);
                } else if (status == 0) {
                    DBAdapter.deleteNote(null, mMyNoteInfo.getTestid(), false);
                }
            }
            Log.i("GetMyNoteTask", result.toString());
        }

        return isSuccess;
    }
}
