package com.quasato.lorrenia.capturefacade.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * The video a capture records: where its files go, the background music and the singer's vocal,
 * its cover, size and length, and, for a group template, the group with each position's take. The
 * fields describe the take being recorded; a group keeps a copy of each finished take by position.
 */
public class CaptureVideoInfo implements Parcelable {
    private String filesDir;
    private CaptureAudioModel audioBGM;
    private CaptureAudioModel audioVocal;
    private CaptureGroupModel groupInfo;
    private EditVideoCoverModel coverInfo;
    private String originVideoOutputFilePath;
    private String composedVideoOutputFilePath;
    private String sourceVideoPath;
    private int outputVideoWidth;
    private int outputVideoHeight;
    private long duration;
    private boolean needShowLyric;
    /** The group position the take is recorded for; -1 until the group picks one. */
    private int positionNum = -1;
    /** The take's recorded sections, in order (the capture page's progress bar draws their ends). */
    private java.util.List<com.quasato.lorrenia.capturelib.capture.database.model.SegmentModel> segmentList = new java.util.ArrayList<>();

    public CaptureVideoInfo(String filesDir) {
        this.filesDir = filesDir;
        reInitCaptureVideoInfo();
    }

    protected CaptureVideoInfo(Parcel in) {
        filesDir = in.readString();
        audioBGM = in.readParcelable(CaptureAudioModel.class.getClassLoader());
        audioVocal = in.readParcelable(CaptureAudioModel.class.getClassLoader());
        groupInfo = in.readParcelable(CaptureGroupModel.class.getClassLoader());
        coverInfo = in.readParcelable(EditVideoCoverModel.class.getClassLoader());
        originVideoOutputFilePath = in.readString();
        composedVideoOutputFilePath = in.readString();
        sourceVideoPath = in.readString();
        outputVideoWidth = in.readInt();
        outputVideoHeight = in.readInt();
        duration = in.readLong();
        needShowLyric = in.readByte() != 0;
        positionNum = in.readInt();
    }

    /** Starts a new take: new output files in the capture folder, no vocal yet, no length. */
    public void reInitCaptureVideoInfo() {
        long now = System.currentTimeMillis();
        originVideoOutputFilePath = filesDir == null ? null : new File(filesDir, "origin_" + now + ".mp4").getPath();
        composedVideoOutputFilePath = filesDir == null ? null : new File(filesDir, "composed_" + now + ".mp4").getPath();
        audioVocal = new CaptureAudioModel(filesDir == null ? null : new File(filesDir, "vocal_" + now + ".m4a").getPath());
        duration = 0;
    }

    /**
     * Keeps a copy of the current take in the group under its position. Gives the position, or -1
     * when there is no group or no position.
     */
    public int cacheCurrentPositionVideoInfo() {
        if (groupInfo == null) {
            return -1;
        }
        if (positionNum < 0) {
            positionNum = groupInfo.getCurrentCameraPosition();
        }
        if (positionNum < 0) {
            return -1;
        }
        groupInfo.getGroupVideos().put(positionNum, copy());
        return positionNum;
    }

    /** Makes the take cached for this group position the current one again. */
    public void resumeVideoInfoByPositionNum(int num) {
        positionNum = num;
        CaptureVideoInfo cached = groupInfo == null ? null : groupInfo.getGroupVideos().get(num);
        if (cached == null) {
            return;
        }
        audioVocal = cached.audioVocal;
        originVideoOutputFilePath = cached.originVideoOutputFilePath;
        composedVideoOutputFilePath = cached.composedVideoOutputFilePath;
        sourceVideoPath = cached.sourceVideoPath;
        outputVideoWidth = cached.outputVideoWidth;
        outputVideoHeight = cached.outputVideoHeight;
        duration = cached.duration;
    }

    private CaptureVideoInfo copy() {
        Parcel parcel = Parcel.obtain();
        try {
            // The group is not copied: a cached take belongs to the group that holds it.
            CaptureGroupModel group = groupInfo;
            groupInfo = null;
            writeToParcel(parcel, 0);
            groupInfo = group;
            parcel.setDataPosition(0);
            return new CaptureVideoInfo(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public String getFilesDir() { return filesDir; }
    public void setFilesDir(String filesDir) { this.filesDir = filesDir; }
    public CaptureAudioModel getAudioBGM() { return audioBGM; }
    public void setAudioBGM(CaptureAudioModel audioBGM) { this.audioBGM = audioBGM; }
    public CaptureAudioModel getAudioVocal() { return audioVocal; }
    public void setAudioVocal(CaptureAudioModel audioVocal) { this.audioVocal = audioVocal; }
    public CaptureGroupModel getGroupInfo() { return groupInfo; }
    public void setGroupInfo(CaptureGroupModel groupInfo) { this.groupInfo = groupInfo; }
    public EditVideoCoverModel getCoverInfo() { return coverInfo; }
    public void setCoverInfo(EditVideoCoverModel coverInfo) { this.coverInfo = coverInfo; }
    public String getOriginVideoOutputFilePath() { return originVideoOutputFilePath; }
    public void setOriginVideoOutputFilePath(String path) { this.originVideoOutputFilePath = path; }
    public String getComposedVideoOutputFilePath() { return composedVideoOutputFilePath; }
    public void setComposedVideoOutputFilePath(String path) { this.composedVideoOutputFilePath = path; }
    public String getSourceVideoPath() { return sourceVideoPath; }
    public void setSourceVideoPath(String sourceVideoPath) { this.sourceVideoPath = sourceVideoPath; }
    public int getOutputVideoWidth() { return outputVideoWidth; }
    public void setOutputVideoWidth(int width) { this.outputVideoWidth = width; }
    public int getOutputVideoHeight() { return outputVideoHeight; }
    public void setOutputVideoHeight(int height) { this.outputVideoHeight = height; }
    public java.util.List<com.quasato.lorrenia.capturelib.capture.database.model.SegmentModel> getSegmentList() { return segmentList; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public boolean getNeedShowLyric() { return needShowLyric; }
    public void setNeedShowLyric(boolean needShowLyric) { this.needShowLyric = needShowLyric; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filesDir);
        dest.writeParcelable(audioBGM, flags);
        dest.writeParcelable(audioVocal, flags);
        dest.writeParcelable(groupInfo, flags);
        dest.writeParcelable(coverInfo, flags);
        dest.writeString(originVideoOutputFilePath);
        dest.writeString(composedVideoOutputFilePath);
        dest.writeString(sourceVideoPath);
        dest.writeInt(outputVideoWidth);
        dest.writeInt(outputVideoHeight);
        dest.writeLong(duration);
        dest.writeByte((byte) (needShowLyric ? 1 : 0));
        dest.writeInt(positionNum);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<CaptureVideoInfo> CREATOR = new Creator<CaptureVideoInfo>() {
        @Override public CaptureVideoInfo createFromParcel(Parcel in) { return new CaptureVideoInfo(in); }
        @Override public CaptureVideoInfo[] newArray(int size) { return new CaptureVideoInfo[size]; }
    };
}
