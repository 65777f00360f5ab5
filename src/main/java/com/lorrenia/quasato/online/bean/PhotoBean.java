package com.lorrenia.quasato.online.bean;

import he.c_2;

/**
 * One photo's id with its upload and cloud URLs; unset fields stay 0 or null.
 */
public class PhotoBean {

    @c_2("photo_id")
    public long id;
    @c_2("upload_url")
    public String uploadUrl;
    @c_2("cloud_url")
    public String cloudUrl;
}
