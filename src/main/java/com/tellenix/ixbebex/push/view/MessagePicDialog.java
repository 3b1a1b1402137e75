/*
 * Shows a push message as a centered image dialog loaded with Picasso. showDialog displays the
 * dialog, which builds its views in onCreate, then stores the message and starts loading its image
 * URL. The load callback records the outcome in loadSuccess, which decides what a tap on the image
 * does. After a successful load, a tap opens the message URL if one is present and dismisses the
 * dialog; after a failed or unfinished load, a tap retries. Every load uses the same tag, so
 * detaching cancels them all.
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
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tellenix.contract.AppComponent;
import com.tellenix.ixbebex.push.Message;
import com.tellenix.ixbebex.push.R;

public class MessagePicDialog extends Dialog
{
	ImageView ivImage, ivClose;
	private Context mContext;
	private Message message;
	private String imgUrl;
	/**
	 * False until a load succeeds, and set back to false by each failed load.
	 */
	private boolean loadSuccess;

	public MessagePicDialog(Context context)
	{
		super(context, R.style.customDialog);
		mContext = context;
	}


	public MessagePicDialog(Context context, int param)
	{
		super(context, R.style.customDialog);
		mContext = context;
	}

	private void loadImg(final ImageView ivPic)
	{
		// The placeholder shows while loading and the error image after a failure, so a failed
		// dialog still shows something to tap for a retry.
		Picasso.with(mContext)
				.load(imgUrl)
				.placeholder(R.drawable.upush_loading_img)
				.error(R.drawable.upush_error_img)
				.tag("message")
				.into(ivPic, new Callback()
				{
					@Override
					public void onSuccess()
					{
						loadSuccess = true;
					}


					@Override
					public void onError()
					{
						loadSuccess = false;
					}

				});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/*设置内容视图*/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.upush_pic_dialog);

		ivImage = (ImageView) findViewById(R.id.iv_img);
		ivClose = (ImageView) findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		ivImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Also false while the first load is still running, so an early tap starts another
				// load.
				if (loadSuccess)
				{
					if (!TextUtils.isEmpty(message.url))
					{
						AppComponent.obtain(getContext()).getESUriHandler().start(getContext(), message.url);
						dismiss();

					}
					else
					{
						dismiss();
					}
				}
				else
				{
					//重新尝试去加载
					loadImg(ivImage);
				}
			}
		});
	}


	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Cancels pending loads tagged message so their callbacks no longer arrive after the
		// window is gone.
		Picasso.with(mContext).cancelTag("message");

	}


	public void showDialog(Message message)
	{
		// show() runs onCreate on first display, so ivImage exists before loadImg uses it.
		show();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setLayout(-1, -2);
		this.message = message;
		//图片url 赋值
		this.imgUrl = message.imgUrl;
		loadImg(ivImage);

	}
}
