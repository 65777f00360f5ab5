package com.lorrenia.ktvlib.bean.RoomTaskBean;

import com.google.gson.annotations.SerializedName;
import com.lorrenia.quasato.online.bean.RoomTaskProccesorBean;

/**
 * A room's task: its progress and level icon, and the reward box it gives (whether it may be
 * opened, from when and until when, in server seconds).
 */
public class RoomTaskBean extends RoomTaskProccesorBean {
    @SerializedName("level_icon")
    public String levelIcon;
    @SerializedName("is_can_open")
    public boolean isCanOpen;
    @SerializedName("box_can_open_timestamp")
    public long boxCanOpenTimestamp;
    @SerializedName("box_end_timestamp")
    public long boxEndTimestamp;
}
