package app.core;

/**
 * A recording kept on this device (a draft): the local row id, the song it sings, its server ids
 * once uploaded, its file and size, and whether it is picked in a list.
 */
public class Recording {
    private Long id;
    private String recordingId;
    private String smId;
    private String songId;
    private String songName;
    private String title;
    private String userId;
    private String mediaType;
    /** The post the draft makes: "repost" for a repost, else null. */
    private String type;
    private String coverImage;
    private String coverUrl;
    private String webUrl;
    private String audioUrl;
    private String path;
    private long duration;
    private Long size;
    private boolean ownRecording = true;
    /** The recording's draft details as JSON (RalviRaDraftInfo), and the version of that form. */
    private String draftJson;
    private int draftType;
    /** The grade the singing scored ("A++", "A+", "A", "B", "C", "D"). */
    private String level;
    /** Whether the draft is hidden; the unfinished-publish prompt shows it again. */
    private boolean hidden;
    /** When the draft was last saved (milliseconds). */
    private long saveTime;
    private transient boolean selected;
    /** The contest the recording was made for; null when none. */
    private String contestId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContestId() {
        return contestId;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName != null ? songName : title;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /** A video recording's media type names video ("VIDEO", "VIDEO_DUET", ...). */
    public boolean isVideo() {
        return mediaType != null && mediaType.toUpperCase(java.util.Locale.US).contains("VIDEO");
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    /** The cover shown for the recording: its own, else the song's. */
    public String getCoverUrl() {
        return coverUrl != null ? coverUrl : coverImage;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getImageUrl() {
        return getCoverUrl();
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getLink() {
        return webUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDraftJson() {
        return draftJson;
    }

    public void setDraftJson(String draftJson) {
        this.draftJson = draftJson;
    }

    public int getDraftType() {
        return draftType;
    }

    public void setDraftType(int draftType) {
        this.draftType = draftType;
    }

    public String level() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The bytes the recording's file takes, or null when it is not known. */
    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public boolean isOwnRecording() {
        return ownRecording;
    }

    public void setOwnRecording(boolean ownRecording) {
        this.ownRecording = ownRecording;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
