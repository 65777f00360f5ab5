package com.lorrenia.live.model;

import he.c_2;

import java.util.List;

/**
 * Plain holder for gift banner data. No field is checked or defaulted here.
 */
public class GiftBannerBean {

    @c_2("banner_image")
    public String bannerImage;
    @c_2("deep_link")
    public String deepLink;
    @c_2("end_datetime")
    public long endDatetime;
    @c_2("banner_limit")
    public List<String> bannerLimit;
}
