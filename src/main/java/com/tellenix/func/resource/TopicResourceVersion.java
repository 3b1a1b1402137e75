/*
 * Holds the version information of a question-bank resource, parsed once from an XML stream in the
 * constructor and then exposed only through getters. The version number comes from a DBVersion
 * element, and the size, time, update type and description come from an UpdateInfo element's
 * attributes and text.
 */
package com.tellenix.func.resource;

import android.support.annotation.Keep;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 题库资源版本信息
 */
@Keep
class TopicResourceVersion {

    /**
     * 静默更新
     */
    public static final int UPDATE_TYPE_SILENCE = 0x000;
    /**
     * 提醒更新
     */
    public static final int UPDATE_TYPE_REMIND = 0x001;
    /**
     * 强制更新
     */
    public static final int UPDATE_TYPE_FORCE = 0x002;


    /**
     * 资源文件版本号
     */
    private float versionCode;

    /**
     * 文件大小
     */
    private long fileSize;

    /**
     * 更新说明
     */
    private String updateDesc;

    /**
     * 更新类型
     *
     * @see #UPDATE_TYPE_REMIND
     * @see #UPDATE_TYPE_FORCE
     */
    private int updateType = UPDATE_TYPE_REMIND;


    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * Element names are matched ignoring case, but attribute names must match exactly. Missing
     * values keep their defaults: 0 for numbers, null for the description, and UPDATE_TYPE_REMIND
     * for the type. If an element appears more than once, the last one wins. Malformed numbers
     * throw NumberFormatException out of the constructor.
     */
    public TopicResourceVersion(InputStream inputStream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "utf-8");
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            // Every event other than a start tag is skipped.
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            if (parser.getName().equalsIgnoreCase("DBVersion")) {
                // The first attribute is read whatever its name; for example, a DBVersion element
                // whose first attribute is "2.5" gives versionCode 2.5.
                this.versionCode = Float.parseFloat(parser.getAttributeValue(0));
            } else if (parser.getName().equalsIgnoreCase("UpdateInfo")) {
                for (int i = 0; i < parser.getAttributeCount(); ++i) {
                    if ("fileSize".equals(parser.getAttributeName(i))) {
                        this.fileSize = Long.parseLong(parser.getAttributeValue(i));
                    } else if ("time".equals(parser.getAttributeName(i))) {
                        this.timeStamp = Long.parseLong(parser.getAttributeValue(i));
                    } else if ("type".equals(parser.getAttributeName(i))) {
                        this.updateType = Integer.parseInt(parser.getAttributeValue(i));
                    }
                }
                // nextText moves the parser past the element's text to its end tag, so the
                // attributes must be read before this call.
                this.updateDesc = parser.nextText();
            }
        }
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public int getUpdateType() {
        return updateType;
    }

    public float getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TopicResourceVersion{");
        sb.append("versionCode=").append(versionCode);
        sb.append(", fileSize=").append(fileSize);
        sb.append(", updateDesc='").append(updateDesc).append('\'');
        sb.append(", updateType=").append(updateType);
        sb.append(", timeStamp=").append(timeStamp);
        sb.append('}');
        return sb.toString();
    }
}
