/*
 * Shows a push message as a centered dialog with the message text and one or two buttons. Call
 * showDialog to display it: show() runs onCreate on first display, which binds the views, and then
 * the text and buttons are set from the message. When the message has a URL, the start button
 * opens it through the app's URI handler; otherwise the single remaining button only dismisses.
 */
package com.tellenix.ixbebex.push.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tellenix.contract.AppComponent;
import com.tellenix.ixbebex.push.Message;
import com.tellenix.ixbebex.push.R;

public class CustomMessageDialog extends Dialog implements View.OnClickListener
{
	TextView tvStart, tvClose, tvContent;
	View vLineView;
	private Context mContext;
	private Message message;
	private String mUrl;

	public CustomMessageDialog(Context context)
	{
		super(context, R.style.customDialog);
		mContext = context;
	}


	public CustomMessageDialog(Context context, int param)
	{
		super(context, R.style.customDialog);
		mContext = context;
	}

	@Override
	public void onClick(View v)
	{
		/*匹配控件*/
		int id = v.getId();
		if (id == R.id.tv_start)
		{
			//直接跳转到那个页面，什么都不传递
			if(!TextUtils.isEmpty(mUrl)) {
				// Both buttons dismiss; only the start button with a non-empty URL opens a page
				// first.
				AppComponent.obtain(getContext()).getESUriHandler().start(getContext(), mUrl);
			}
			dismiss();
		}
		else if (id == R.id.tv_close)
		{
			dismiss();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/*设置内容视图*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// A back press cancels the dialog, but a touch outside it does not.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.upush_message_alert_dialog);
		/*获取控件*/
		tvStart = (TextView) findViewById(R.id.tv_start);
		tvClose = (TextView) findViewById(R.id.tv_close);
		vLineView = findViewById(R.id.line_view);
		/*添加监听*/
		tvStart.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		tvContent = (TextView) findViewById(R.id.tv_content);
	}


	public void showDialog(Message message)
	{
		// show() comes first so onCreate has already found tvContent and the buttons before they
		// are written.
		show();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER);
		// Full width and a height that wraps the content (MATCH_PARENT, WRAP_CONTENT).
		getWindow().setLayout(-1, -2);
		this.message = message;
		tvContent.setText(message.content);
		mUrl=message.url;
		// Without a URL, the close button and divider are hidden and the start button reads as an
		// acknowledgement.
		if(TextUtils.isEmpty(mUrl)){
			vLineView.setVisibility(View.GONE);
			tvClose.setVisibility(View.GONE);
			tvStart.setText("我知道了");
		}else{
			vLineView.setVisibility(View.VISIBLE);
			tvClose.setVisibility(View.VISIBLE);
			tvStart.setText("立即前往");
		}
	}
}
