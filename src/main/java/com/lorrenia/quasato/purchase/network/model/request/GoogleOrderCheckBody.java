/*
 * Request body serialized by Gson, each public field written under its snake_case @SerializedName
 * key; @Keep preserves the fields under code shrinking, which matters because Gson finds them by
 * reflection.
 */
package com.lorrenia.quasato.purchase.network.model.request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GoogleOrderCheckBody {
    @SerializedName("purchase_data")
    public String purchaseData;
    @SerializedName("signature")
    public String signature;
    @SerializedName("activity_name")
    public String activityName;
    @SerializedName("activity_tag")
    public String activityTag;
    @SerializedName("use_server_consume")
    public boolean useServerConsume;
    @SerializedName("page_source")
    public String pageSource;
}
