package com.lorrenia.quasato.online.smgateway.bean;

import com.lorrenia.quasato.online.proto.SingerStatus;

/** The song being sung now: a queue item with the singer's status. */
public class Singer extends QueueItem {
    public int status;

    /** The singer's status values (the gateway's SingerStatus). */
    public static final class SingCommand {
        public static final int INIT = 0;
        public static final int SINGING = 1;
        public static final int FINISH = 2;
        public static final int GIVEUP = 3;

        private SingCommand() {
        }
    }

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

    /** The song is set up and not started yet: its chorus may still be joined (null: no one sings). */
    public static boolean isSingerInit(Singer singer) {
        return singer != null && singer.status == SingCommand.INIT;
    }

    /** The song is a singing-king challenge (its queue extra carries the challenge). */
    public boolean isSingingKingChallenge() {
        return queueExtra != null && queueExtra.singingKingInfo != null;
    }

    /** The singer is in the song: about to start or singing (null, finished or given up: not). */
    public static boolean isSingerActive(Singer singer) {
        return singer != null && singer.singing_id != 0
                && (singer.status == SingCommand.INIT || singer.status == SingCommand.SINGING);
    }

    /** The singer sings with the camera on. */
    public boolean isOpenVideo() {
        return queueExtra != null && queueExtra.open_video;
    }

    public boolean isSolo() {
        return !isChorus;
    }

    /** The signed-in user started this song. */
    public boolean isMeStartSinger() {
        long me = com.lorrenia.quasato.user.UserManager.currentUserIdLong();
        return me != 0L && uid == me;
    }

    /** The signed-in user sings this song: they started it or are its chorus partner. */
    public boolean isMeInSinger() {
        long me = com.lorrenia.quasato.user.UserManager.currentUserIdLong();
        return isMeStartSinger() || (me != 0L && queueExtra != null && queueExtra.chorus_uid == me);
    }
}
