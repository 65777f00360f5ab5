/*
 * Common envelope for server responses: Gson fills dm_error and error_msg, @Keep protects the
 * class from shrinking and renaming, and isSuccess decides on the code alone.
 */
package com.lorrenia.live.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {
    @SerializedName("dm_error")
    private int dm_error;

    @SerializedName("error_msg")
    private String error_msg;

    public int getDm_error() {
        return dm_error;
    }

    public void setDm_error(int dm_error) {
        this.dm_error = dm_error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    /** getError_msg under the name the live logics read it by. */
    public String getErrorMsg() {
        return error_msg;
    }

    /**
     * A response that omits dm_error keeps the int default 0, so it counts as a success.
     */
    public boolean isSuccess() {
        return dm_error == 0;
    }
}
