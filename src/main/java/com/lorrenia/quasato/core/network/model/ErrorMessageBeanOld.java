/*
 * Gson model for a flat error body with top-level "code" and "message" keys.
 */
package com.lorrenia.quasato.core.network.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 旧格式的错误信息
 */
@Keep
public class ErrorMessageBeanOld {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    @Nullable
    public String message = "";

}
