/*
 * Static helpers that turn topic lists into request or lookup data. toAnswerJson writes the user
 * answers of a list into a JSON array string, with one object per answered topic tagged with the
 * serialization type's id. fetchChapterMap joins the question ids into a comma-separated form
 * field and posts it through NetUtil with the user's login name, device key and product port. It
 * then parses the reply as ChaperInfoNew and indexes the returned entries by question id.
 */
package com.tellenix.business.topic;

import android.content.Context;
import android.text.TextUtils;

import com.tellenix.bean.ChaperInfoNew;
import com.tellenix.bean.TopicEntity;
import com.tellenix.enumerate.TopicAnswerSerializeType;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfoManager;
import com.tellenix.util.CollectionUtils;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDataHelper {
    private static final String LOG_TAG = "TopicDataHelper";

    /**
     * 将答题结果转为json列表
     */
    public static String toAnswerJson(List<TopicEntity> answeredTopicList, TopicAnswerSerializeType answerSerializeType){
        // A null or empty list yields null, while a non-empty list in which no topic has an answer
        // yields "[]".
        if (CollectionUtils.isEmpty(answeredTopicList)) {
            return null;
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (int index = 0; index<answeredTopicList.size(); index++){
                    TopicEntity topic = answeredTopicList.get(index);
                    // Only topics with a non-empty user answer are written.
                    if(!org.apache.commons.lang3.StringUtils.isEmpty(topic.getUserAnswer())){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("questionId", topic.getQuestionId());
                        jsonObject.put("questionBId", topic.getSubQuestionId());
                        jsonObject.put("ansow", topic.getUserAnswer());
                        // kstype is written as a string, so an id of 2 becomes "2".
                        jsonObject.put("kstype", answerSerializeType.getId() + "");
                        jsonArray.put(jsonObject);
                    }
                }
            } catch (JSONException e) {
                // On a JSON error the objects already added are still returned, so the result can
                // be a partial array.
                e.printStackTrace();
            }
            return jsonArray.toString();
        }
    }

    public static Map<String, ChaperInfoNew.ListBean> fetchChapterMap(Context context, final List<TopicEntity> topicEntityList){
        if (CollectionUtils.isEmpty(topicEntityList)) {
            return null;
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // The first id is written without a separator and each later one is prefixed with a
            // comma, so ids 12, 15 and 20 give "12,15,20".
            stringBuilder.append(topicEntityList.get(0).getQuestionId());
            for (int index = 1; index <topicEntityList.size() && topicEntityList.size() > 1; index++){
                stringBuilder.append(",").append(topicEntityList.get(index).getQuestionId());
            }
            ConcurrentHashMap<String, ChaperInfoNew.ListBean> chapterMap = new ConcurrentHashMap<>();
            // 造参数
            UserInfoManager userInfoManager = UserInfoManager.getInstance(context);
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("ids", stringBuilder.toString())
                    .add("username", userInfoManager.getLoginName())
                    .add("phoneId", userInfoManager.getDeviceUserKey())
                    .add("dbType", AppProductManager.getInstance(context).getCurrentProduct2().getProductServerPort() + "");
            String result = NetUtil.getInstance(context).post("https://www.edu.example/note/questions.do", formBuilder);
            // An empty or null reply returns null rather than an empty map, and so does an empty
            // parsed list below.
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                try {
                    List<ChaperInfoNew.ListBean> listBeanList = ChaperInfoNew.objectFromData(result).getList();
                    if (CollectionUtils.isEmpty(listBeanList)) {
                        return null;
                    } else {
                        for (ChaperInfoNew.ListBean listBean : listBeanList) {
                            // A question id seen twice keeps the later entry. A null id or entry
                            // makes ConcurrentHashMap throw, and the catch below absorbs it.
                            chapterMap.put(listBean.getQuestionId(), listBean);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(LOG_TAG , e);
                }
                // After a parse failure the map holds whatever was added before the exception,
                // possibly nothing.
                return chapterMap;
            }
        }
    }
}
