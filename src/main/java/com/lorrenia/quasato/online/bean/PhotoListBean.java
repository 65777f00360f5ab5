/*
 * Gson target for the list of PhotoBean entries under photo_upload_url.
 */
package com.lorrenia.quasato.online.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoListBean {

    @SerializedName("photo_upload_url")
    public List<PhotoBean> photos;

}
