package com.lorrenia.quasato.online.smgateway.bean;

/**
 * The extra of a queued song: its chorus partner, the part sung, the stream it plays on and who
 * asked to join its chorus.
 */
public class QueueExtra {
    public String stream_info;
    /** The singer sings with the camera on (the queue join's open_video, kept in the extra; the key is a guess). */
    @com.google.gson.annotations.SerializedName("open_video")
    public boolean open_video;
    public int sing_part;
    public long chorus_uid;
    public String chorusName;
    public UserInfo chorusUserInfo;
    /** The song's singing-king challenge, when it is sung in one (read by the KTV room's center bar and challenge pages). */
    public com.lorrenia.quasato.ktv.bean.SingingKingInfo singingKingInfo;
    /** What the song is sung for: whether it may be scored (the stage shows the singer's score bar then). */
    @com.google.gson.annotations.SerializedName("points_info")
    public PointsInfo pointsInfo;
    /** The chorus singers' intimate relation, shown as their tag on the stage. */
    @com.google.gson.annotations.SerializedName("intimate_info")
    public IntimateInfo intimateInfo;
    /** The users who asked to join the song's chorus, by uid. */
    public java.util.Map<Long, ChorusApply> chorus_applys_map = new java.util.HashMap<>();

    /** One user's request to join the chorus: ready once the user has confirmed it. */
    public static class ChorusApply {
        @com.google.gson.annotations.SerializedName("is_ready")
        public boolean isReady;
        /** The user who asked, when the room sent them along. */
        @com.google.gson.annotations.SerializedName("user_info")
        public UserInfo userInfo;

        public boolean isReady() {
            return isReady;
        }
    }
}
