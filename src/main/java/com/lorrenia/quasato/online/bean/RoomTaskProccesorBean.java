package com.lorrenia.quasato.online.bean;

import com.google.gson.annotations.SerializedName;

/** A room task's progress: how far it is and the goal. */
public class RoomTaskProccesorBean {
    @SerializedName("current")
    public long current;
    @SerializedName("total")
    public long total;
}
