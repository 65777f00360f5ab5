/*
 * Describes one voice-change recording result and carries it between components as a Parcelable.
 * It holds the mode's audio format, the derived temp, WAV and M4A paths, a quality value and a
 * start/end time window. The public constructors store the mode and the optional adaptation type,
 * then init gets the sample rate, channel count and stream type from DistortionModeBean and builds
 * the file name and paths from them. The adaptation type has to be set before init runs, because
 * it becomes part of the file name.
 */
package com.lorrenia.recorderinterfacelib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 变音模式结果类
 */
public class DistortionResultInfo implements Parcelable {
    //编码保存的录制结果时长限制
    public static final int NEED_ENCODED_DURATION_MS = 5000;
    //文件后缀
    public static final String SUFFIX_TEMP = ".temp";
    public static final String SUFFIX_WAV = ".wav";
    public static final String SUFFIX_M4A = ".m4a";
    //模式 index
    private int mode;
    //采样率
    private int samplerate;
    //通道数
    private int channelCount;
    //音频流类型
    private int streamType;
    /**
     * Stays 0 with the two-argument constructor, and it becomes the last part of the file name.
     */
    private int audioAdaptationType = 0;
    //文件名
    private String fileName;
    //临时文件地址(.temp)
    private String tempFilePath;
    //wav文件地址(.wav)
    private String wavFilePath;
    //m4a文件地址(.m4a)
    private String encodedFilePath;

    //文件质量
    private int fileQuality = 0;
    //录制开始时间点
    private long startTimeMs;
    //录制结束时间点
    private long endTimeMs;

    /**
     * Leaves the adaptation type at 0, so the file name ends in "_0".
     */
    public DistortionResultInfo(int mode, String filePath) {
        this.mode = mode;
        init(mode, filePath);
    }

    public DistortionResultInfo(int audioAdaptationType, int mode, String filePath) {
        this.mode = mode;
        // Assigned before init because init reads it into fileName; assigning it afterwards would
        // leave the name ending in "_0".
        this.audioAdaptationType = audioAdaptationType;
        init(mode, filePath);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including wavFilePath before
     * tempFilePath; changing one order without the other would put values into the wrong fields.
     */
    protected DistortionResultInfo(Parcel in) {
        mode = in.readInt();
        samplerate = in.readInt();
        channelCount = in.readInt();
        fileName = in.readString();
        wavFilePath = in.readString();
        tempFilePath = in.readString();
        encodedFilePath = in.readString();
        fileQuality = in.readInt();
        startTimeMs = in.readLong();
        endTimeMs = in.readLong();
        streamType = in.readInt();
        audioAdaptationType = in.readInt();
    }

    //初始化
    private void init(int mode, String filePath) {
        // The sample rate, channel count and stream type come from the mode's DistortionModeBean,
        // not from the caller.
        DistortionModeBean modeBean = new DistortionModeBean(mode);
        samplerate = modeBean.getSamplerate();
        channelCount = modeBean.getChannelCount();
        streamType = modeBean.getStreamType();
        // Mode 3 at 44100 Hz, 1 channel, stream type 3 and adaptation type 0 gives
        // "Mode3_44100_1_3_0". Different settings produce different names in the same directory.
        fileName = "Mode" + mode + "_" + samplerate + "_" + channelCount + "_" + streamType + "_" + audioAdaptationType;
        StringBuilder pathBuilder = new StringBuilder(filePath);
        pathBuilder.append(File.separator);
        pathBuilder.append(fileName);
        // Each path copies the shared prefix, so suffixes do not pile up. An example is
        // "dir/Mode3_44100_1_3_0.temp".
        tempFilePath = new StringBuilder(pathBuilder).append(SUFFIX_TEMP).toString();
        wavFilePath = new StringBuilder(pathBuilder).append(SUFFIX_WAV).toString();
        encodedFilePath = new StringBuilder(pathBuilder).append(SUFFIX_M4A).toString();
    }

    @Override
    public int describeContents() {
        // Nothing with file descriptors is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout the Parcel constructor reads back.
        dest.writeInt(mode);
        dest.writeInt(samplerate);
        dest.writeInt(channelCount);
        dest.writeString(fileName);
        dest.writeString(wavFilePath);
        dest.writeString(tempFilePath);
        dest.writeString(encodedFilePath);
        dest.writeInt(fileQuality);
        dest.writeLong(startTimeMs);
        dest.writeLong(endTimeMs);
        dest.writeInt(streamType);
        dest.writeInt(audioAdaptationType);
    }

    /**
     * Required by the Parcelable contract; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<DistortionResultInfo> CREATOR = new Creator<DistortionResultInfo>() {
        @Override
        public DistortionResultInfo createFromParcel(Parcel in) {
            return new DistortionResultInfo(in);
        }

        @Override
        public DistortionResultInfo[] newArray(int size) {
            return new DistortionResultInfo[size];
        }
    };

    public int getAudioAdaptationType() {
        return audioAdaptationType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public String getEncodedFilePath() {
        return encodedFilePath;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileQuality() {
        return fileQuality;
    }

    public int getMode() {
        return mode;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getTempFilePath() {
        return tempFilePath;
    }

    public String getWavFilePath() {
        return wavFilePath;
    }

    public void setFileQuality(int fileQuality) {
        this.fileQuality = fileQuality;
    }

    /**
     * Setting the start always resets the end to start plus 5000 ms; for example, 12000 gives
     * 17000. No setter changes the end on its own.
     */
    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
        this.endTimeMs = startTimeMs + NEED_ENCODED_DURATION_MS; //默认加五秒
    }

    @Override
    public String toString() {
        // The adaptation type, start time and end time are not printed, although the adaptation
        // type also appears inside fileName.
        return "DistortionResultInfo{" +
                "mode=" + mode +
                ", samplerate=" + samplerate +
                ", channelCount=" + channelCount +
                ", streamType=" + streamType +
                ", fileName= " + fileName +
                ", fileQuality= " + fileQuality +
                ", tempFilePath= " + tempFilePath +
                ", wavFilePath= " + wavFilePath +
                ", encodedFilePath= " + encodedFilePath +
                "}\n";
    }
}
