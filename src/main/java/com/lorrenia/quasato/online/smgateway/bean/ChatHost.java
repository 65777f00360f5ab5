/*
 * Holds a chat host's user id and singing status and decides whether that host counts as active.
 * The status constants take the SingerStatus protobuf enum numbers so they can be compared with
 * the plain int status field.
 */
package com.lorrenia.quasato.online.smgateway.bean;

import com.lorrenia.quasato.online.proto.SingerStatus;

public class ChatHost {
    public int status;
    public long uid;

    public static boolean isHostActive(ChatHost hostInfo) {
        if (hostInfo == null) {
            return false;
        }
        // Both conditions must hold. A uid of 0 or below means there is no host, and only INIT or
        // SINGING count, so a host with a valid uid but status FINISH or GIVEUP gives false.
        if (
            hostInfo.uid > 0
                && (
            hostInfo.status == ChatHostCommand.INIT
                || hostInfo.status == ChatHostCommand.SINGING
        )
        ) {
            return true;
        }
        return false;
    }

    public static class ChatHostCommand {
        //尚未准备
        public static final int INIT = SingerStatus.INIT.getNumber();
        //唱歌中
        public static final int SINGING = SingerStatus.SINGING.getNumber();
        //完成唱歌
        public static final int FINISH = SingerStatus.FINISH.getNumber();
        //放弃唱歌
        public static final int GIVEUP = SingerStatus.GIVEUP.getNumber();
    }
}
