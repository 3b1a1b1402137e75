/*
 * Result dialog shown after a set of topics is done, giving time used, correct count, accuracy,
 * total and a verdict. The host activity must implement TopicController, which onCreate checks and
 * keeps. onViewCreated first has the host's DoTopicInfo recount over all topics, then fills the
 * views from those counts. The correct count is animated into score_num by a ValueAnimator, which
 * onDestroyView strips of listeners and cancels. The confirm button dismisses the dialog and
 * finishes the host.
 */
package com.tellenix.ui.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.business.topic.TopicController;
import com.sytatia.escode.R;

public class ScoreDialog extends DialogFragment {

	private Button sureBtn;
	private TextView usetime;
	private TextView score_num;
	private TextView percent;
	private TextView totalNum;
	private TextView scoreContent;
	/**
	 * Elapsed-time text read from argument DATA1.
	 */
	private String mPassTimeStr;
	public static final String TAG = "ScoreDialog";
	private TopicController topicPageHost;
	private ValueAnimator valueAnimator;


	private void initData() {
		mPassTimeStr = getArguments().getString("DATA1");
		// The recount must run before initView, which reads the counts.
		topicPageHost.getDoTopicInfo().calcTopicCountInfo(topicPageHost.getAllTopics());
	}


	private void initView() {
		DoTopicInfo doTopicInfo = topicPageHost.getDoTopicInfo();
		usetime = (TextView) getView().findViewById(R.id.usedtime);
		usetime.setText("耗时" + mPassTimeStr);
		score_num = (TextView) getView().findViewById(R.id.score_num);
		int scoreNum = 0;
		int correctCount = doTopicInfo.getCorrectCount();
		int perStr = 0;
		// Guards against zero topics, leaving the percent at 0. Integer division truncates, so 7
		// correct of 9 gives 700 / 9 = 77.
		if (doTopicInfo.getTopicCount() != 0) {
			perStr = (int) (correctCount * 100 / doTopicInfo.getTopicCount());
		}
		score_num.setText(String.valueOf(scoreNum));
		// Duration grows with the count: 20 correct gives 20 * 70 = 1400 ms.
		valueAnimator = ValueAnimator.ofInt(correctCount).setDuration(correctCount*70);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				score_num.setText(String.valueOf(value));
			}
		});
		// The count starts after a 500 ms delay.
		valueAnimator.setStartDelay(500);
		valueAnimator.start();
		percent = (TextView) getView().findViewById(R.id.paper_percent);
		percent.setText("正确率" + perStr + "%");
		totalNum = (TextView) getView().findViewById(R.id.total_num);
		totalNum.setText("总共" + doTopicInfo.getTopicCount() + "题");
		sureBtn = (Button) getView().findViewById(R.id.score_sure_btn);
		String judge = "";
		// Bands are checked from the top: 100, under 10, 90 and up, 80 and up, 60 and up, then the
		// rest. For example, 85 gets the 80 band and 59 gets the failing verdict.
		if (perStr == 100) {
			judge = "哇！满分！请继续保持！";
		} else if (perStr < 10) {
			judge = "不合格！请继续努力!";
		} else if (perStr >= 90) {
			judge = "太优秀了！请超越自我，走向卓越!";
		} else if (perStr >= 80) {
			judge = "优秀！请百尺竿头，更进一步!";
		} else if (perStr >= 60) {
			judge = "合格！请再接再厉!";
		} else {
			judge = "不合格！请继续努力!";
		}

		scoreContent = (TextView) getView().findViewById(R.id.score_content);
		// The verdict goes in an orange HTML paragraph, followed by the rubbishAfterHandleIn
		// string resource, which is parsed as HTML too.
		scoreContent.setText(
				Html.fromHtml("<p><font color=#ff6500>" + judge + "</font></p>"
						+ getContext().getString(R.string.rubbishAfterHandleIn)));
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				requireActivity().finish();
			}
		});

	}

	public static ScoreDialog newInstance(String passTimeStr) {
		Bundle args = new Bundle();
		ScoreDialog fragment = new ScoreDialog();
		args.putString("DATA1", passTimeStr);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws at creation when the host is not a TopicController, since initData and initView
		// both depend on it.
		if(requireActivity() instanceof TopicController){
			this.topicPageHost= (TopicController) requireActivity();
		}else {
			throw new RuntimeException("activity must implement ITopicPageHost");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(false);
		View view = inflater.inflate(R.layout.score_dialog, container, false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Listeners are removed before cancel, so the cancel notifies none of them.
		if (valueAnimator != null ) {
			valueAnimator.removeAllListeners();
			valueAnimator.removeAllUpdateListeners();
			valueAnimator.cancel();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The view exists by now, so getView in initView returns it.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.initData();
		this.initView();
		this.setCancelable(false);
	}
}
