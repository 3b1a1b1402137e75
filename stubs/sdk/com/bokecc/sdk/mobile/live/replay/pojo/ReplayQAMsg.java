// Stand-in for the CC live SDK (not served): a replay question with its answers; as a Comparator it orders questions by time, then id.
package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReplayQAMsg implements Comparator<ReplayQAMsg> {
    private ReplayQuestionMsg questionMsg;
    private final List<String> answers = new ArrayList<>();

    public void setQuestionMsg(JSONObject json) throws JSONException {
        questionMsg = new ReplayQuestionMsg(json);
    }

    public ReplayQuestionMsg getReplayQuestionMsg() {
        return questionMsg;
    }

    public void setAnswerMsg(JSONObject json) throws JSONException {
        answers.add(json.getString("content"));
    }

    public List<String> getAnswers() {
        return answers;
    }

    @Override
    public int compare(ReplayQAMsg a, ReplayQAMsg b) {
        if (a.questionMsg.getTime() != b.questionMsg.getTime()) {
            return a.questionMsg.getTime() < b.questionMsg.getTime() ? -1 : 1;
        }
        return a.questionMsg.getQuestionId().compareTo(b.questionMsg.getQuestionId());
    }
}
