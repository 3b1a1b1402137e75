/*
 * Declares the deprecated contract for reading, saving and deleting a user's answering progress
 * per topic mode, with an optional zone id; a query may return null.
 */
package com.tellenix.db;

import android.support.annotation.Nullable;

import com.tellenix.bean.topicInfo.DoTopicInfo;
import com.tellenix.enumerate.DoTopicInfoSerializeType;

@Deprecated
public interface DoTopicInfoStore {
    @Nullable
	DoTopicInfo queryDoTopicInfo(String userId, DoTopicInfoSerializeType topicMode, @Nullable String zoneId);

	void saveDoTopicInfo(String userId, String zoneId, DoTopicInfoSerializeType topicMode, DoTopicInfo  doTopicInfo);

	int deleteDoTopicInfo(String userId,
                          DoTopicInfoSerializeType type, @Nullable String zoneId);

}
