package com.lorrenia.quasato.online.smgateway.bean;

import com.lorrenia.quasato.online.proto.SingerStatus;

/** The song being sung now: a queue item with the singer's status. */
public class Singer extends QueueItem {
    public int status;

    public Singer parseProto(com.lorrenia.quasato.online.proto.Singer pb) {
        if (pb == null) return this;
        uid = pb.getUid();
        singing_id = pb.getSingingId();
        song_id = pb.getSongId();
        song_name = pb.getSongName();
        duration = pb.getDuration();
        status = pb.getStatus();
        isChorus = pb.getIsChorus();
        if (pb.hasUser()) {
            userInfo = new UserInfo().parseProto(pb.getUser());
            userName = userInfo.nickName;
        }
        queueExtra = parseExtra(pb.getExtra());
        return this;
    }

    public boolean isSinging() {
        return status == SingerStatus.SINGING.getNumber();
    }

    /** The singer is singing now (null: no one is). */
    public static boolean isSingerSinging(Singer singer) {
        return singer != null && singer.isSinging();
    }

    public boolean isSolo() {
        return !isChorus;
    }
}
