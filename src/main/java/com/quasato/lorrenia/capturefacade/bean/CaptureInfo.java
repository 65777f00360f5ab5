/*
 * Carries one capture between screens as a parcel. The constructor builds the video info from the
 * capture's folder, and the extra info and picture info start as empty objects. The parcel
 * constructor reads fields in the order writeToParcel writes them and replaces any missing part
 * with a fresh object, so a capture that crosses a parcel never arrives with null video, extra or
 * picture info. The static helper makes the folder and names a new composed video in it.
 */
package com.quasato.lorrenia.capturefacade.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One capture as the capture, preview and publish screens hand it on: its folder, the video being
 * recorded, what the post will say (extra info), what kind of capture it is (type, business type,
 * record mode) and where it was started from.
 */
public class CaptureInfo implements Parcelable {
    private String filesDir;
    private CaptureVideoInfo videoInfo;
    /**
     * Starts non-null; only setCaptureExtraInfo can make it null, and such a null is written and
     * then read back as a new empty object.
     */
    private CaptureEditExtraInfo captureExtraInfo = new CaptureEditExtraInfo();
    private int type;
    private int businessType;
    @CaptureRecordMode
    private int recordMode;
    private String captureSource;
    /** The post draft (draft.DraftEntity) this capture was reopened from, if any. */
    private Long tweetDraftId;
    /** A picture capture's (type 2) pictures. */
    private CapturePictureInfo pictureInfo = new CapturePictureInfo();

    public CaptureInfo(String filesDir) {
        this.filesDir = filesDir;
        this.videoInfo = new CaptureVideoInfo(filesDir);
    }

    /** A new composed video's path in the capture's folder [filesDir] (made if missing). */
    public static String createDirAndComposedVideoOutputPath(String filesDir) {
        java.io.File dir = new java.io.File(filesDir);
        // Its result is ignored: whether the folder already exists or could not be made, the path
        // is still returned.
        dir.mkdirs();
        // The file is named by the current time in ms, as in composed_<ms>.mp4, so two calls in
        // the same millisecond give the same path.
        return new java.io.File(dir, "composed_" + System.currentTimeMillis() + ".mp4").getPath();
    }

    protected CaptureInfo(Parcel in) {
        // Fields must be read in the order writeToParcel writes them, so a new field has to go in
        // the same place in both.
        filesDir = in.readString();
        videoInfo = in.readParcelable(CaptureVideoInfo.class.getClassLoader());
        CaptureEditExtraInfo extra = in.readParcelable(CaptureEditExtraInfo.class.getClassLoader());
        captureExtraInfo = extra != null ? extra : new CaptureEditExtraInfo();
        type = in.readInt();
        businessType = in.readInt();
        recordMode = in.readInt();
        captureSource = in.readString();
        // readValue keeps a null draft id as null, which readLong could not do.
        tweetDraftId = (Long) in.readValue(Long.class.getClassLoader());
        CapturePictureInfo pictures = in.readParcelable(CapturePictureInfo.class.getClassLoader());
        pictureInfo = pictures != null ? pictures : new CapturePictureInfo();
        // This runs after filesDir is read, so the rebuilt video info gets the parcel's folder.
        if (videoInfo == null) {
            videoInfo = new CaptureVideoInfo(filesDir);
        }
    }

    public String getFilesDir() { return filesDir; }
    public CaptureVideoInfo getVideoInfo() { return videoInfo; }
    public void setVideoInfo(CaptureVideoInfo videoInfo) { this.videoInfo = videoInfo; }
    public CaptureEditExtraInfo getCaptureExtraInfo() { return captureExtraInfo; }
    public void setCaptureExtraInfo(CaptureEditExtraInfo info) { this.captureExtraInfo = info; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getBusinessType() { return businessType; }
    public void setBusinessType(int businessType) { this.businessType = businessType; }
    public int getRecordMode() { return recordMode; }
    public void setRecordMode(@CaptureRecordMode int recordMode) { this.recordMode = recordMode; }
    public String getCaptureSource() { return captureSource; }
    public void setCaptureSource(String captureSource) { this.captureSource = captureSource; }
    public Long getTweetDraftId() { return tweetDraftId; }
    public void setTweetDraftId(Long tweetDraftId) { this.tweetDraftId = tweetDraftId; }
    public CapturePictureInfo getPictureInfo() { return pictureInfo; }
    public void setPictureInfo(CapturePictureInfo pictureInfo) { this.pictureInfo = pictureInfo; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filesDir);
        dest.writeParcelable(videoInfo, flags);
        dest.writeParcelable(captureExtraInfo, flags);
        dest.writeInt(type);
        dest.writeInt(businessType);
        dest.writeInt(recordMode);
        dest.writeString(captureSource);
        // writeValue records the value's type so that a null survives; it pairs with the readValue
        // in the parcel constructor.
        dest.writeValue(tweetDraftId);
        dest.writeParcelable(pictureInfo, flags);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Lets the platform rebuild a CaptureInfo from a parcel through the parcel constructor.
     */
    public static final Creator<CaptureInfo> CREATOR = new Creator<CaptureInfo>() {
        @Override public CaptureInfo createFromParcel(Parcel in) { return new CaptureInfo(in); }
        @Override public CaptureInfo[] newArray(int size) { return new CaptureInfo[size]; }
    };
}
