/*
 * Gson response base carrying a dm_error status code and an error message; it extends the core
 * HTTP BaseResponse of the same simple name, so the superclass is written fully qualified.
 */
package com.lorrenia.quasato.purchase.network.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse extends com.lorrenia.quasato.core.mvvm.http.BaseResponse {
    public static final int DM_ERROR_SUCCESS = 0;
    public static final int DM_ERROR_DUPLICATE_RECEIPT = 305;
    public static final int DM_ERROR_DANGEROUS_DEVICE = 4030010;
    public static final int DM_ERROR_DEVICE_LIMIT = 10511;
    public static final int DM_ERROR_ORDER_LIMIT = 10512;

    @SerializedName("dm_error")
    private int dm_error;
    /**
     * The message is read from either the error_msg or the error_message key.
     */
    @SerializedName(value = "error_msg", alternate = "error_message")
    private String error_msg;

    public int getDm_error() {
        return dm_error;
    }

    public void setDm_error(int dm_error) {
        this.dm_error = dm_error;
    }

    /**
     * A body with no dm_error key leaves the int at 0, which counts as success.
     */
    public boolean isSuccess() {
        return dm_error == DM_ERROR_SUCCESS;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
