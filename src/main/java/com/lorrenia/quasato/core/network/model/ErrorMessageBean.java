/*
 * Gson model for an error body nested under an "error" object, holding a numeric code and a
 * message.
 */
package com.lorrenia.quasato.core.network.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * 错误信息
 */
@Keep
public class ErrorMessageBean {
    /**
     * Stays null when the body has no "error" key.
     */
    @SerializedName("error")
    @Keep
    public ErrorBean error;

    @Keep
    public static class ErrorBean {
        @SerializedName("code")
        public int code;

        @SerializedName("message")
        @Nullable
        public String message = "";

    }
}
