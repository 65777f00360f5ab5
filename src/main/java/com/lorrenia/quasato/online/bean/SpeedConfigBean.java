/*
 * Gson target holding a time, a size and a URL under keys of the same names.
 */
package com.lorrenia.quasato.online.bean;

import com.google.gson.annotations.SerializedName;

public class SpeedConfigBean {

    @SerializedName("time")
    public int time;
    @SerializedName("size")
    public int size;
    @SerializedName("url")
    public String url;
}
