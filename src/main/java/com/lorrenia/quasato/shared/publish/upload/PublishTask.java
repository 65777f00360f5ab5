/*
 * Holds the state of one publish job: its ids, progress counters, publish state and cover. It is
 * passed between Android components as a Parcelable. Only id, userId, taskId, coverImage, both
 * progress counts and the three boolean flags are written to the parcel. An unparcelled copy
 * therefore has null state, extra, mediaType and resolution, so isPublishSuccess and isCompleted
 * return false on it.
 */
package com.lorrenia.quasato.shared.publish.upload;

import android.os.Parcel;
import android.os.Parcelable;

import publish.PublishState;

public class PublishTask implements Parcelable {
    public long id;
    public String userId;
    public int maxProgress;
    public String taskId;
    public PublishState state;
    public String coverImage;
    public String extra;
    public int currentProgress;
    public boolean isAutoPublish;
    /**
     * Defaults to false and stays false unless a caller sets it.
     */
    public boolean extraFlag = false;
    /**
     * Has no accessor here; it is read only by toString and the parcel code.
     */
    private boolean isPromotion;
    /** The recording's media type ("audio", "video_native", ...) and its video size as "width x height". */
    public String mediaType;
    public String resolution;

    /**
     * Leaves extra null and both progress values at 0.
     */
    public PublishTask(long id, String userId, int maxProgress, String taskId, PublishState state, String coverImage) {
        this.id = id;
        this.userId = userId;
        this.maxProgress = maxProgress;
        this.taskId = taskId;
        this.state = state;
        this.coverImage = coverImage;
        this.isPromotion  = false;
    }
    /**
     * Same as the constructor above but also stores extra; isPromotion keeps its field default of
     * false.
     */
    public PublishTask(long id, String userId, int maxProgress, String taskId, PublishState state, String coverImage,String extra) {
        this.id = id;
        this.userId = userId;
        this.maxProgress = maxProgress;
        this.taskId = taskId;
        this.state = state;
        this.coverImage = coverImage;
        this.extra = extra;
    }
    public boolean isPublishSuccess() {
        // True only for STATE_PUBLISH_SUCCESS; a null state gives false.
        return state != null && state == PublishState.STATE_PUBLISH_SUCCESS;
    }

    /** The task's id is the id of the recording it publishes. */
    public long getRecordingDbId() {
        return id;
    }

    public String getCover() {
        return coverImage;
    }

    /** A task is completed once the recording is published. */
    public boolean isCompleted() {
        return isPublishSuccess();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "PublishTask{" +
                "id=" + id +
                ", taskId='" + taskId + '\'' +
                ", state=" + state +
                ", coverImage='" + coverImage + '\'' +
                ", currentProgress=" + currentProgress +
                ", isPromotion=" + isPromotion +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly, or
        // every following field is read from the wrong position.
        dest.writeLong(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.taskId);
        dest.writeString(this.coverImage);
        dest.writeInt(this.currentProgress);
        dest.writeInt(this.maxProgress);
        dest.writeByte(this.isAutoPublish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.extraFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPromotion ? (byte) 1 : (byte) 0);
    }

    protected PublishTask(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readString();
        this.taskId = in.readString();
        this.coverImage = in.readString();
        this.currentProgress = in.readInt();
        this.maxProgress = in.readInt();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.isAutoPublish = in.readByte() != 0;
        this.extraFlag = in.readByte() != 0;
        this.isPromotion = in.readByte() != 0;
    }
    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PublishTask> CREATOR = new Parcelable.Creator<PublishTask>() {
        @Override
        public PublishTask createFromParcel(Parcel source) {
            return new PublishTask(source);
        }

        @Override
        public PublishTask[] newArray(int size) {
            return new PublishTask[size];
        }
    };
}
