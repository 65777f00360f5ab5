package com.lorrenia.livelib.bean;

import he.c_2;

/**
 * Nested in CoverListBean under the photo_upload_url key.
 */
public class CoverBean {

    @c_2("upload_url")
    public String upLoadUrl;

    @c_2("cache_control")
    public String cacheControl;

    @c_2("user_id")
    public long uId;

}
