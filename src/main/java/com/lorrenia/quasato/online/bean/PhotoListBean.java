package com.lorrenia.quasato.online.bean;

import he.c_2;

import java.util.List;

/**
 * photos is never initialised, so it is null until assigned.
 */
public class PhotoListBean {

    @c_2("photo_upload_url")
    public List<PhotoBean> photos;

}
