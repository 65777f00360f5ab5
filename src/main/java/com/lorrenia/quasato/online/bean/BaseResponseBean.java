package com.lorrenia.quasato.online.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the app's HTTP replies for online features: dm_error (0 is success), its message
 * and the reply's data.
 */
@Keep
public class BaseResponseBean<T> {
    @SerializedName("dm_error")
    private int dmError;

    @SerializedName("error_msg")
    private String errorMsg;

    @SerializedName("data")
    private T data;

    public int getDmError() {
        return dmError;
    }

    public void setDmError(int dmError) {
        this.dmError = dmError;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return dmError == 0;
    }
}
