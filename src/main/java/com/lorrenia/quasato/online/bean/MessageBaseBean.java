package com.lorrenia.quasato.online.bean;

import com.lorrenia.quasato.online.smgateway.bean.UserInfo;

/**
 * A message of a room's chat list: who it is from (userBean), the room it belongs to, and its text
 * as the list shows it (rich) or as one line (single). A message whose text needs loading first
 * says so (needPreload) and loads it in preload.
 */
public abstract class MessageBaseBean {
    public UserInfo userBean;
    public long roomId;

    public CharSequence getRichContent() {
        return getSingleContent();
    }

    public CharSequence getSingleContent() {
        return "";
    }

    public boolean isSupportSingleLine() {
        return false;
    }

    public boolean needPreload() {
        return false;
    }

    public void preload() {
    }

    /** For the messages that are Parcelable: none holds file descriptors. */
    public int describeContents() {
        return 0;
    }
}
