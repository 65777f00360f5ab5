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
    /** The message's id (a user card opened from it names it). */
    public String uuid;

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

    /** What preload made for this message, by key (the text it shows, ...); null until made. */
    private final java.util.Map<String, Object> preloadContents = new java.util.concurrent.ConcurrentHashMap<>();

    public Object getPreloadContent(String key) {
        return key == null ? null : preloadContents.get(key);
    }

    public void putPreloadContent(String key, Object content) {
        if (key != null && content != null) {
            preloadContents.put(key, content);
        }
    }

    /** For the messages that are Parcelable: none holds file descriptors. */
    public int describeContents() {
        return 0;
    }
}
