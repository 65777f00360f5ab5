/*
 * Plain mutable holder for one local recording, with a getter and setter for each field and no
 * checks. Unset fields keep Java defaults: null for each String and boxed Integer or Long, 0 for
 * timestamp, and false for video and collabInvite. isCollabJoin is the only value the class
 * derives, and it reads only startRecordingId. collabInvite is a separate flag, so the class does
 * not stop a recording from both opening and joining a chorus.
 */
package recording;

import android.text.TextUtils;

/**
 * A recording kept on this device until it is published: the file, its settings from the
 * recorder, and the song and chorus it belongs to.
 */
public class LocalRecording {
    /**
     * id and recordingId are independent fields; nothing here sets one from the other.
     */
    private String id;
    private String recordingId;
    private String filePath;
    private String coverUrl;
    private String title;
    private String suffix;
    private String description;
    private String resolution;
    /**
     * Boxed so that null can mark a setting the recorder never gave, unlike the primitive fields
     * below.
     */
    private Integer cameraType;
    private Integer tone;
    private Integer beauty;
    private String videoFilter;
    private String autotune;
    private String audioEffect;
    /** Length in milliseconds; null when unknown. */
    private Long duration;
    private Long fileSize;
    /**
     * Primitive, so a recording whose time was never set reads as 0, not null.
     */
    private long timestamp;
    private boolean video;
    /** True when this recording opens a chorus that others join. */
    private boolean collabInvite;
    /**
     * Nullable like the other boxed settings; stored exactly as set.
     */
    private Integer player;
    /** The chorus this recording joins; empty when it opens none. */
    private String startRecordingId;
    private Long chorusRuleId;
    /**
     * Score and grade are kept as strings, exactly as set, with no parsing or range check.
     */
    private String score;
    private String grade;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRecordingId() { return recordingId; }
    public void setRecordingId(String recordingId) { this.recordingId = recordingId; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSuffix() { return suffix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public Integer getCameraType() { return cameraType; }
    public void setCameraType(Integer cameraType) { this.cameraType = cameraType; }
    public Integer getTone() { return tone; }
    public void setTone(Integer tone) { this.tone = tone; }
    public Integer getBeauty() { return beauty; }
    public void setBeauty(Integer beauty) { this.beauty = beauty; }
    public String getVideoFilter() { return videoFilter; }
    public void setVideoFilter(String videoFilter) { this.videoFilter = videoFilter; }
    public String getAutotune() { return autotune; }
    public void setAutotune(String autotune) { this.autotune = autotune; }
    public String getAudioEffect() { return audioEffect; }
    public void setAudioEffect(String audioEffect) { this.audioEffect = audioEffect; }
    /**
     * Returns the boxed value; a caller that unboxes it to long must check for null first, because
     * unboxing null throws.
     */
    public Long getDuration() { return duration; }
    public void setDuration(Long duration) { this.duration = duration; }
    public Long getFileSize() { return fileSize; }
    public void setFileSize(Long fileSize) { this.fileSize = fileSize; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public boolean isVideo() { return video; }
    public void setVideo(boolean video) { this.video = video; }
    public boolean isCollabInvite() { return collabInvite; }
    public void setCollabInvite(boolean collabInvite) { this.collabInvite = collabInvite; }
    public Integer getPlayer() { return player; }
    public void setPlayer(Integer player) { this.player = player; }
    public String getStartRecordingId() { return startRecordingId; }
    public void setStartRecordingId(String startRecordingId) { this.startRecordingId = startRecordingId; }
    public Long getChorusRuleId() { return chorusRuleId; }
    public void setChorusRuleId(Long chorusRuleId) { this.chorusRuleId = chorusRuleId; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }

    /** True when this recording joins someone else's chorus. */
    public boolean isCollabJoin() {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives false, while "abc"
        // gives true; a string of spaces counts as not empty and also gives true.
        return !TextUtils.isEmpty(startRecordingId);
    }
}
