package com.lorrenia.chatlib.bean.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * A GIF (or an SVGA's frame image) sent into a chat: where its media is, its local copy and
 * thumbnail, its size, and the app's extra JSON (the GIF flags, watermark or SVGA data).
 */
public class GifMessage extends MessageContent {

    private Uri mediaUrl;
    private Uri localPath;
    private Uri thumUri;
    private int width;
    private int height;
    private String extra;

    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Uri getLocalPath() {
        return localPath;
    }

    public void setLocalPath(Uri localPath) {
        this.localPath = localPath;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
