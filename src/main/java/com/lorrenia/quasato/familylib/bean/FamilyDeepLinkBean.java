package com.lorrenia.quasato.familylib.bean;

import com.google.gson.annotations.SerializedName;

/** Where a family task's server-side link leads: the page to open, or the error that stops it (dm_error not 0). */
public class FamilyDeepLinkBean {

    @SerializedName("dm_error")
    private int dmError;

    @SerializedName("jump_url")
    private String jumpUrl;

    @SerializedName("error_msg")
    private String errorMsg;

    public int getDmError() {
        return dmError;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
