/*
 * Carries the result of submitting a daily practice paper, and can be passed between Android
 * components as a Parcelable. A Parcel carries no field names, so the Parcel constructor and
 * writeToParcel must handle the same fields in the same order with matching types. CREATOR is the
 * entry point the framework uses to rebuild an instance, and it calls the Parcel constructor. Call
 * isSuccess before relying on the score, share or pk fields.
 */
package com.tellenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日一练交卷的结果：得分、等级、分享信息，以及对战（pk）双方的信息。code 200 为成功。
 */
public class SubmitDailyTrainResponse implements Parcelable {
    private int code;
    /**
     * 得分
     */
    private double df;
    /**
     * 等级
     */
    private int grading;
    private String describe;
    private String buttonTxt;
    private String shareUrl;
    private String shareTitle;
    private String shareDes;
    private String shareImg;
    /**
     * 对战结果：0 失败，1 平局，2 胜利
     */
    private int pkstate;
    private String username;
    private String uimg;
    private int score;
    private boolean gender;
    private String ousername;
    private String ouimg;
    private double oscore;
    private boolean ogender;

    public SubmitDailyTrainResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same
     * position in both methods, or every later field is read from the wrong offset.
     */
    protected SubmitDailyTrainResponse(Parcel in) {
        code = in.readInt();
        df = in.readDouble();
        grading = in.readInt();
        describe = in.readString();
        buttonTxt = in.readString();
        shareUrl = in.readString();
        shareTitle = in.readString();
        shareDes = in.readString();
        shareImg = in.readString();
        pkstate = in.readInt();
        username = in.readString();
        uimg = in.readString();
        score = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads back as true, matching the 1/0
        // written below.
        gender = in.readByte() != 0;
        ousername = in.readString();
        ouimg = in.readString();
        // oscore is a double while score is an int, so each one is read with its own type; a
        // mismatched read call would misalign every field that follows.
        oscore = in.readDouble();
        ogender = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeDouble(df);
        dest.writeInt(grading);
        dest.writeString(describe);
        dest.writeString(buttonTxt);
        dest.writeString(shareUrl);
        dest.writeString(shareTitle);
        dest.writeString(shareDes);
        dest.writeString(shareImg);
        dest.writeInt(pkstate);
        dest.writeString(username);
        dest.writeString(uimg);
        dest.writeInt(score);
        dest.writeByte((byte) (gender ? 1 : 0));
        dest.writeString(ousername);
        dest.writeString(ouimg);
        dest.writeDouble(oscore);
        dest.writeByte((byte) (ogender ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so it must keep this name.
     */
    public static final Creator<SubmitDailyTrainResponse> CREATOR = new Creator<SubmitDailyTrainResponse>() {
        @Override
        public SubmitDailyTrainResponse createFromParcel(Parcel in) {
            return new SubmitDailyTrainResponse(in);
        }

        @Override
        public SubmitDailyTrainResponse[] newArray(int size) {
            // Used by the framework to allocate arrays of this type; the elements start as null.
            return new SubmitDailyTrainResponse[size];
        }
    };

    /**
     * Any other code counts as failure, including the default 0 of an object built with the empty
     * constructor.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public double getDf() {
        return df;
    }

    public int getGrading() {
        return grading;
    }

    public String getDescribe() {
        return describe;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getShareImg() {
        return shareImg;
    }

    public int getPkstate() {
        return pkstate;
    }

    public String getUsername() {
        return username;
    }

    public String getUimg() {
        return uimg;
    }

    public int getScore() {
        return score;
    }

    public boolean isGender() {
        return gender;
    }

    public String getOusername() {
        return ousername;
    }

    public String getOuimg() {
        return ouimg;
    }

    public double getOscore() {
        return oscore;
    }

    public boolean isOgender() {
        return ogender;
    }
}
