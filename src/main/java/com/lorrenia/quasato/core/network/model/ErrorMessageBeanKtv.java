/*
 * Gson model for a flat error body whose code sits under "dm_error" and text under "error_msg".
 */
package com.lorrenia.quasato.core.network.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Ktv 格式的错误信息
 */
@Keep
public class ErrorMessageBeanKtv {
    @SerializedName("dm_error")
    public int code;

    @SerializedName("error_msg")
    @Nullable
    public String message = "";

}
