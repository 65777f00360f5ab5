/*
 * Holds one latency value together with the stream settings it belongs to: adaptation type, sample
 * rate, channel count, stream type, infoFrom, and whether headphones were plugged in. It also
 * carries an optional id and an upload flag. Only id, needUpload and latencyTime can change after
 * construction.
 */
package app.core;

public class LatencyEntity {
    /**
     * A boxed Long, so it stays null until setId or the full constructor assigns it.
     */
    private Long id;
    private int adaptationType;
    private int samplerate;
    private int channelCount;
    private int streamType;
    private int infoFrom;
    private boolean headPhonePlug;
    private int latencyTime;
    private boolean needUpload;

    /**
     * Leaves id null and latencyTime at 0 until setId and setLatencyTime are called.
     */
    public LatencyEntity(int adaptationType, int samplerate, int channelCount, int streamType, int infoFrom,
                         boolean headPhonePlug, boolean needUpload) {
        this.adaptationType = adaptationType;
        this.samplerate = samplerate;
        this.channelCount = channelCount;
        this.streamType = streamType;
        this.infoFrom = infoFrom;
        this.headPhonePlug = headPhonePlug;
        this.needUpload = needUpload;
    }

    public int getAdaptationType() {
        return adaptationType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public Long getId() {
        return id;
    }

    public int getInfoFrom() {
        return infoFrom;
    }

    public boolean isHeadPhonePlug() {
        return headPhonePlug;
    }

    public boolean isNeedUpload() {
        return needUpload;
    }

    public int getLatencyTime() {
        return latencyTime;
    }

    public int getSamplerate() {
        return samplerate;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public void setLatencyTime(int latencyTime) {
        this.latencyTime = latencyTime;
    }

    @Override
    public String toString() {
        // Prints all nine fields; id shows as null when unset, and the two booleans come last,
        // under isHeadPhonePlug and isNeedUpload.
        return "LatencyDBEntity{" +
                "id=" + id +
                ", adaptationType=" + adaptationType +
                ", samplerate=" + samplerate +
                ", channelCount=" + channelCount +
                ", streamType=" + streamType +
                ", infoFrom=" + infoFrom +
                ", latencyTime=" + latencyTime +
                ", isHeadPhonePlug=" + headPhonePlug +
                ", isNeedUpload=" + needUpload +
                '}';
    }

    /**
     * Sets every field, including id and latencyTime, which the shorter constructor leaves unset.
     */
    public LatencyEntity(Long id, int adaptationType, int samplerate, int channelCount, int streamType, int infoFrom, int latencyTime, boolean headPhonePlug, boolean needUpload) {
        this.id = id;
        this.adaptationType = adaptationType;
        this.samplerate = samplerate;
        this.channelCount = channelCount;
        this.streamType = streamType;
        this.infoFrom = infoFrom;
        this.latencyTime = latencyTime;
        this.headPhonePlug = headPhonePlug;
        this.needUpload = needUpload;
    }

    /**
     * With the no-arg constructor, id is null, the ints are 0 and the booleans false; fields
     * without setters keep those defaults.
     */
    public LatencyEntity() {
    }
}
