package com.lorrenia.baserecord.model;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;

import he.c_2;

/**
 * Response holding two URLs. Each getter returns null when the response lacks that field.
 */
public class DistortionUploadMediaResponse extends BaseResponseBean {
    @c_2("upload_log_url")
    private String uploadLogUrl;
    @c_2("upload_media_url")
    private String uploadMediaUrl;

    public String getUploadLogUrl() {
        return uploadLogUrl;
    }

    public String getUploadMediaUrl() {
        return uploadMediaUrl;
    }

    @Override
    public String toString() {
        return "DistortionUploadMediaResponse{" +
                "uploadLogUrl='" + uploadLogUrl + '\'' +
                ", uploadMediaUrl='" + uploadMediaUrl + '\'' +
                '}';
    }
}
