/*
 * Holds the settings for one audio recording or mixing job: paths for the recorded, accompaniment
 * and original-vocal tracks, their offsets and lengths, format values such as sample rate and
 * channel counts, latency figures and feature switches. Most setters return the instance, so calls
 * chain from build(); setStatus, setMixerpath, setNoiseReductionEnable and setVideoType return
 * void and end a chain. toJsonObject turns a subset of the fields into a ToStringMap, and toString
 * prints nearly all of them. Because the class implements Serializable, every non-transient field
 * is part of its serialized form, including the private status counters.
 */
package com.jalbetec.audio;

import android.media.AudioManager;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.Serializable;

import json.ToStringMap;

/**
 * 音频录制所需的参数
 */
@Keep
public class SMRecordParams implements Serializable {
    public static final String TAG = "SMRecordParams";

    /**
     * Static factory equal to the no-arg constructor; it gives a chain a starting expression, e.g.
     * SMRecordParams.build().setSampleRate(44100).setChannelCount(2).
     */
    public static SMRecordParams build() {
        return new SMRecordParams();
    }

    /**
     * Private and read only by toJsonObject and toString.
     */
    @Keep
    private int segmentCount = 0;//录音分段计数
    @Keep
    public String mixerpath;//录音文件地址
    @Keep
    public String voicepath;//人声文件地址
    /**
     * Written only through setStatus and reported under the key status by toJsonObject.
     */
    @Keep
    private int status = 0; //记录录音文件地址(混音、人声)的有效性
    @Keep
    private int voiceStatus = 0; //记录人声文件的有效性

    @Keep
    public int sampleRate; //文件混音采样率
    /**
     * The mix defaults to stereo while the recording input defaults to mono, so the two counts are
     * kept and set separately.
     */
    @Keep
    public int channelCount = 2; //文件混音通道数
    @Keep
    public int recordChannelCount = 1; //录音文件通道数
    @Keep
    public int buffersize; //混音Buffer数量
    @Keep
    public String outputDir;//文件输出的目录
    @Keep
    public String outputName;//文件输出的文件名
    /**
     * Starts as an empty string rather than null, so getFileApath returns a non-null value before
     * any call to setFileApath.
     */
    @Keep
    public String fileApath = ""; //独立启动录音的时候，文件地址
    @Keep
    public String fileBpath; //伴奏文件地址

    @Keep
    public String fileCpath; //原唱文件地址
    /**
     * Defaults to the platform music stream; toJsonObject reports it under the key streamType, not
     * under its field name.
     */
    @Keep
    public int recorderStreamType = AudioManager.STREAM_MUSIC; //录音生成的系统流类型
    @Keep
    public int audioAdaptationType = 0; //人声增益的策略

    @Keep
    public boolean isSupportVideoCall = false; //是否支持视频通话

    @Keep
    public String artist;

    @Keep
    public String title;

    @Keep
    public int fileAoffset; //文件A的左偏移量

    @Keep
    public int fileAlength; //文件A的截取时长

    @Keep
    public int fileBoffset; //文件B的左偏移量

    @Keep
    public int fileBlength; //文件B的截取时长

    @Keep
    public boolean inputEnable; //是否启用录音输入流

    @Keep
    public boolean outputEnable; //是否启用录音输出流

    /**
     * Package-private; set together with end only through setHookTime and read back through
     * getStartTime.
     */
    @Keep
    double start; //混音的开始时间

    /**
     * Read back through getEndTime; toJsonObject writes it under the key end.
     */
    @Keep
    double end; //混音的结束时间

    public boolean isOutputEnable() {
        return outputEnable;
    }

    public SMRecordParams setOutputEnable(boolean outputEnable) {
        this.outputEnable = outputEnable;
        return this;
    }

    public boolean isInputEnable() {
        return inputEnable;
    }

    public SMRecordParams setInputEnable(boolean inputEnable) {
        this.inputEnable = inputEnable;
        return this;
    }

    @Keep
    public int operateType = 1; //操作类型，表示是录音还是合成

    @Keep
    public double latencyadjust; //延迟的时间

    @Keep
    public double hardwareLatency; //录音硬件的延时

    @Keep
    public boolean noiseReductionEnable; //是否开启降噪

    @Keep
    public boolean isVideoType; //是否为视频类型

    @Keep
    public double voiceStartTime; //换声人声开始时间

    @Keep
    public float voicePreGain = 1;  //人声前增益

    /**
     * Joins directory and name with the platform separator and adds no extension, e.g. outputDir
     * out and outputName take1 give out/take1; a null part is concatenated as the text null.
     */
    public String getAudioPathWithOutSuffix() {
        return outputDir + File.separator + outputName;
    }

    public double getStartTime() {
        return start;
    }

    public double getEndTime() {
        return end;
    }

    @Keep
    public int pushSdkType = -1; //推流SDK类型

    public SMRecordParams() {
    }

    public int getBuffersize() {
        return buffersize;
    }

    public SMRecordParams setBuffersize(int buffersize) {
        this.buffersize = buffersize;
        return this;
    }

    public int getRecorderStreamType() {
        return recorderStreamType;
    }

    public SMRecordParams setRecorderStreamType(int recorderStreamType) {
        this.recorderStreamType = recorderStreamType;
        return this;
    }

    public SMRecordParams setSupportVideoCall(boolean supportVideoCall) {
        isSupportVideoCall = supportVideoCall;
        return this;
    }

    public boolean isSupportVideoCall() {
        return isSupportVideoCall;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a builder chain.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setMixerpath(String mixerpath) {
        this.mixerpath = mixerpath;
    }

    public SMRecordParams setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public SMRecordParams setRecordChannelCount(int recordChannelCount) {
        this.recordChannelCount = recordChannelCount;
        return this;
    }

    public SMRecordParams setOutputName(String outputName) {
        this.outputName = outputName;
        return this;
    }

    public SMRecordParams setOutputDir(String outputDir) {
        this.outputDir = outputDir;
        return this;
    }

    public SMRecordParams setFileApath(String fileApath) {
        this.fileApath = fileApath;
        return this;
    }

    public String getFileApath() {
        return fileApath;
    }

    public SMRecordParams setFileCpath(String fileCpath) {
        this.fileCpath = fileCpath;
        return this;
    }

    public String getFileCpath() {
        return fileCpath;
    }

    public SMRecordParams setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getFileAoffset() {
        return fileAoffset;
    }

    public SMRecordParams setFileAoffset(int fileAoffset) {
        this.fileAoffset = fileAoffset;
        return this;
    }

    public int getFileAlength() {
        return fileAlength;
    }

    public SMRecordParams setFileAlength(int fileAlength) {
        this.fileAlength = fileAlength;
        return this;
    }

    public int getFileBoffset() {
        return fileBoffset;
    }

    public SMRecordParams setFileBoffset(int fileBoffset) {
        this.fileBoffset = fileBoffset;
        return this;
    }

    public int getFileBlength() {
        return fileBlength;
    }

    public SMRecordParams setFileBlength(int fileBlength) {
        this.fileBlength = fileBlength;
        return this;
    }

    /**
     * Sets both mix bounds in one call; the long arguments are widened into the double fields
     * start and end.
     */
    public SMRecordParams setHookTime(long start, long end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public SMRecordParams setPushSdkType(int pushSdkType) {
        this.pushSdkType = pushSdkType;
        return this;
    }

    public int getPushSdkType() {
        return pushSdkType;
    }

    public SMRecordParams setAudioAdaptationType(int audioAdaptationType) {
        this.audioAdaptationType = audioAdaptationType;
        return this;
    }

    public SMRecordParams setLatencyadjust(double latencyadjust) {
        this.latencyadjust = latencyadjust;
        return this;
    }

    public double getLatencyadjust() {
        return latencyadjust;
    }

    public SMRecordParams setFileBpath(String fileBpath) {
        this.fileBpath = fileBpath;
        return this;
    }

    public String getFileBpath() {
        return fileBpath;
    }

    /**
     * Returns void, so the flag has to be set outside a builder chain.
     */
    public void setNoiseReductionEnable(boolean noiseReductionEnable) {
        this.noiseReductionEnable = noiseReductionEnable;
    }

    public SMRecordParams setHardwareLatency(double hardwareLatency) {
        this.hardwareLatency = hardwareLatency;
        return this;
    }

    public double getHardwareLatency() {
        return hardwareLatency;
    }

    public boolean isVideoType() {
        return isVideoType;
    }

    public void setVideoType(boolean videoType) {
        isVideoType = videoType;
    }

    /**
     * The long argument is widened into the double field; no getter is shown, so toJsonObject is
     * the place where the value is read.
     */
    public SMRecordParams setVoiceStartTime(long voiceStartTime) {
        this.voiceStartTime = voiceStartTime;
        return this;
    }

    public SMRecordParams setSongId(String songId) {
        this.songId = songId;
        return this;
    }

    public String getSongId() {
        return songId;
    }

    /**
     * Reported by toJsonObject under songId but not printed by toString.
     */
    @Keep
    public String songId;


    /**
     * Builds the map from the current field values; most keys match their field names, except
     * recorderStreamType, which goes in as streamType, and fileBpath, which goes in as
     * accompanyPath. The output, mixer and voice paths, artist, title and pushSdkType are not
     * written. The recorded and original-vocal paths appear only as emptiness flags.
     */
    public ToStringMap toJsonObject() {
        ToStringMap jsonObject = new ToStringMap();
        jsonObject.put("audioAdaptationType", audioAdaptationType);
        jsonObject.put("sampleRate", sampleRate);
        jsonObject.put("channelCount", channelCount);
        jsonObject.put("streamType", recorderStreamType);
        jsonObject.put("buffersize", buffersize);
        jsonObject.put("hardwareLatency", hardwareLatency);
        jsonObject.put("recordChannelCount", recordChannelCount);
        jsonObject.put("segmentCount", segmentCount);
        jsonObject.put("status", status);
        jsonObject.put("voiceStatus", voiceStatus);
        jsonObject.put("isSupportVideoCall", isSupportVideoCall);
        jsonObject.put("fileAoffset", fileAoffset);
        jsonObject.put("fileAlength", fileAlength);
        jsonObject.put("fileBoffset", fileBoffset);
        jsonObject.put("fileBlength", fileBlength);
        jsonObject.put("inputEnable", inputEnable);
        jsonObject.put("outputEnable", outputEnable);
        jsonObject.put("start", start);
        jsonObject.put("end", end);
        jsonObject.put("operateType", operateType);
        jsonObject.put("latencyadjust", latencyadjust);
        jsonObject.put("noiseReductionEnable", noiseReductionEnable);
        jsonObject.put("isVideoType", isVideoType);
        jsonObject.put("voiceStartTime", voiceStartTime);
        jsonObject.put("voicePreGain", voicePreGain);
        jsonObject.put("songId", songId);
        jsonObject.put("accompanyPath", fileBpath);
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so guideIsEmpty
        // is true whenever fileCpath was never set.
        boolean guideEmpty = TextUtils.isEmpty(fileCpath);
        jsonObject.put("guideIsEmpty", guideEmpty);
        // Since fileApath starts as an empty string, recordIsEmpty stays true until setFileApath
        // receives a non-empty path.
        boolean recordEmpty = TextUtils.isEmpty(fileApath);
        jsonObject.put("recordIsEmpty", recordEmpty);
        return jsonObject;
    }

    @Override
    public String toString() {
        // Concatenates the fields for logging and wraps string fields in single quotes, so a null
        // string prints as 'null' and can be told apart from an empty one.
        return "SMRecordParams{" +
                "segmentCount=" + segmentCount +
                ", mixerpath='" + mixerpath + '\'' +
                ", voicepath='" + voicepath + '\'' +
                ", status=" + status +
                ", voiceStatus=" + voiceStatus +
                ", sampleRate=" + sampleRate +
                ", channelCount=" + channelCount +
                ", recordChannelCount=" + recordChannelCount +
                ", buffersize=" + buffersize +
                ", outputDir='" + outputDir + '\'' +
                ", outputName='" + outputName + '\'' +
                ", fileApath='" + fileApath + '\'' +
                ", fileBpath='" + fileBpath + '\'' +
                ", fileCpath='" + fileCpath + '\'' +
                ", recorderStreamType=" + recorderStreamType +
                ", audioAdaptationType=" + audioAdaptationType +
                ", isSupportVideoCall=" + isSupportVideoCall +
                ", artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", fileAoffset=" + fileAoffset +
                ", fileAlength=" + fileAlength +
                ", fileBoffset=" + fileBoffset +
                ", fileBlength=" + fileBlength +
                ", inputEnable=" + inputEnable +
                ", outputEnable=" + outputEnable +
                ", start=" + start +
                ", end=" + end +
                ", operateType=" + operateType +
                ", latencyadjust=" + latencyadjust +
                ", hardwareLatency=" + hardwareLatency +
                ", noiseReductionEnable=" + noiseReductionEnable +
                ", isVideoType=" + isVideoType +
                ", voiceStartTime=" + voiceStartTime +
                ", voicePreGain=" + voicePreGain +
                ", pushSdkType=" + pushSdkType +
                '}';
    }
}
