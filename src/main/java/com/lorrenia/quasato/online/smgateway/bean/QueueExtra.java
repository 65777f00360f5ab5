package com.lorrenia.quasato.online.smgateway.bean;

/** The extra of a queued song: its chorus partner, the part sung and the stream it plays on. */
public class QueueExtra {
    public String stream_info;
    public int sing_part;
    public long chorus_uid;
    public String chorusName;
    public UserInfo chorusUserInfo;
}
