package com.lorrenia.livelib.bean;

import he.c_2;

/**
 * Same user_id key as CoverBean, stored here as userId.
 */
public class CoverSuccessBean {
    @c_2("user_id")
    public long userId;

    @c_2("cloud_url")
    public String cloudUrl;
}
