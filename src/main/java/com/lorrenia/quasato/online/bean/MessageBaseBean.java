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

    /**
     * What preload made for this message, by key (the text it shows, ...); null until made. Made on the first put: a
     * message read from a notify's JSON (Gson) runs no initializer.
     */
    private transient volatile java.util.Map<String, Object> preloadContents;

    public Object getPreloadContent(String key) {
        java.util.Map<String, Object> contents = preloadContents;
        return key == null || contents == null ? null : contents.get(key);
    }

    public synchronized void putPreloadContent(String key, Object content) {
        if (key != null && content != null) {
            if (preloadContents == null) preloadContents = new java.util.concurrent.ConcurrentHashMap<>();
            preloadContents.put(key, content);
        }
    }

    /** For the messages that are Parcelable: none holds file descriptors. */
    public int describeContents() {
        return 0;
    }
}
