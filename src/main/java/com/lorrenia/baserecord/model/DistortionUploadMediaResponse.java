/*
 * Response to a distortion media upload; it adds the log and media upload URLs, read by Gson from
 * upload_log_url and upload_media_url, to the common base response fields.
 */
package com.lorrenia.baserecord.model;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;

import com.google.gson.annotations.SerializedName;

public class DistortionUploadMediaResponse extends BaseResponseBean {
    @SerializedName("upload_log_url")
    private String uploadLogUrl;
    @SerializedName("upload_media_url")
    private String uploadMediaUrl;

    public String getUploadLogUrl() {
        return uploadLogUrl;
    }

    public String getUploadMediaUrl() {
        return uploadMediaUrl;
    }

    /**
     * Includes only the two URL fields, not the inherited ones.
     */
    @Override
    public String toString() {
        return "DistortionUploadMediaResponse{" +
                "uploadLogUrl='" + uploadLogUrl + '\'' +
                ", uploadMediaUrl='" + uploadMediaUrl + '\'' +
                '}';
    }
}
