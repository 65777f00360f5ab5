package com.lorrenia.livelib.bean;

import he.c_2;

/**
 * coverBean holds the upload target for the cover.
 */
public class CoverListBean {

    @c_2("container_type")
    public String containType;

    @c_2("photo_upload_url")
    public CoverBean coverBean;
}
