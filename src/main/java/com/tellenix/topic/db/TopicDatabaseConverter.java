/*
 * Room type converters that store a DoTopicInfoSerializeType constant as its integer id and turn a
 * stored id back into the constant with that id.
 */
package com.tellenix.topic.db;

import android.arch.persistence.room.TypeConverter;

import com.tellenix.enumerate.DoTopicInfoSerializeType;

class TopicDatabaseConverter {
    @TypeConverter
    public static int fromDoTopicSerialize(DoTopicInfoSerializeType type) {
        return type.id;
    }


    @TypeConverter
    public static DoTopicInfoSerializeType toTopicInfoSerializeType(int id) {
        for (DoTopicInfoSerializeType serializeType : DoTopicInfoSerializeType.values()) {
            if (serializeType.id == id) {
                return serializeType;
            }
        }
        // Throws on an id that matches no constant instead of returning null.
        throw new IllegalArgumentException("id not found in " + DoTopicInfoSerializeType.class.getCanonicalName());
    }
}
