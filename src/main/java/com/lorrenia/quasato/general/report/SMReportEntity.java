/*
 * Carries an error code, a message and a parameter string for one report. Gson maps the fields to
 * snake_case JSON keys, and @Keep stops code shrinking from removing or renaming the class.
 */
package com.lorrenia.quasato.general.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SMReportEntity {

    @SerializedName("error_code")
    public String errorCode;
    @SerializedName("error_msg")
    public String errorMsg;
    @SerializedName("params")
    public String params;

    public SMReportEntity(String errorCode, String errorMsg, String params) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.params = params;
    }

    @Override
    public String toString() {
        return "SMReportEntity, errorCode:" + errorCode + ", errorMsg:" + errorMsg + ", params:" + params;
    }

}
