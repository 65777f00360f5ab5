/*
 * Turns a gateway QueueItem proto into this bean. parseProto copies the plain fields and builds
 * userInfo only when the proto carries a user. It hands the extra JSON to parseExtra, which Singer
 * also uses, so queueExtra ends up non-null after either parse.
 */
package com.lorrenia.quasato.online.smgateway.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * One song in a room's sing queue: who queued it, the song, its singing id and its extra
 * (chorus partner, stream info) that travels as JSON.
 */
public class QueueItem {
    /**
     * One Gson instance shared by every parseExtra call.
     */
    private static final Gson GSON = new Gson();

    public long uid;
    public String userName;
    public long song_id;
    public int duration;
    public String song_name;
    public long singing_id;
    public int sing_way;
    public long songStartTime;
    public boolean isChorus;
    public UserInfo userInfo;
    public QueueExtra queueExtra = new QueueExtra();

    public QueueItem parseProto(com.lorrenia.quasato.online.proto.QueueItem pb) {
        // A null proto leaves every field as it was.
        if (pb == null) return this;
        uid = pb.getUid();
        userName = pb.getUserName();
        song_id = pb.getSongId();
        duration = pb.getDuration();
        song_name = pb.getSongName();
        singing_id = pb.getSingingId();
        sing_way = pb.getSingWay();
        songStartTime = pb.getSongStartTime();
        isChorus = pb.getIsChorus();
        // Without a user in the proto, userInfo keeps its previous value.
        if (pb.hasUser()) userInfo = new UserInfo().parseProto(pb.getUser());
        queueExtra = parseExtra(pb.getExtra());
        return this;
    }

    /**
     * Empty, malformed or JSON null text gives a fresh QueueExtra, so readers can use its fields
     * without a null check. For example, an empty string skips Gson and returns new QueueExtra().
     */
    static QueueExtra parseExtra(String json) {
        QueueExtra extra = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                extra = GSON.fromJson(json, QueueExtra.class);
            } catch (JsonSyntaxException ignored) {
            }
        }
        return extra == null ? new QueueExtra() : extra;
    }

    @Override
    public String toString() {
        return "QueueItem{uid=" + uid + ", song_id=" + song_id + ", song_name='" + song_name
                + "', singing_id=" + singing_id + '}';
    }
}
