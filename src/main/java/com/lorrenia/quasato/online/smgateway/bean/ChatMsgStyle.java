package com.lorrenia.quasato.online.smgateway.bean;

import com.google.gson.annotations.SerializedName;

/** The style of a room chat message as the server sends it: its style message, as JSON. */
public class ChatMsgStyle {
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }
}
