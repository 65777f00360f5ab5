package com.lorrenia.quasato.online.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The tags the server gives an anchor: the kinds of anchor it is. */
public class AnchorRoomTagData {
    @SerializedName("anchor_type")
    public List<String> anchorType;

    public List<String> getAnchorType() {
        return anchorType;
    }
}
