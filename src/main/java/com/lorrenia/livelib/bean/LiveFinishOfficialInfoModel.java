package com.lorrenia.livelib.bean;

import he.c_2;

import java.io.Serializable;

/**
 * Serializable because LiveFinishInfoModel holds it as endOfficial.
 */
public class LiveFinishOfficialInfoModel implements Serializable {

    @c_2("chat_bottom_text")
    public String chatBottomText;
    @c_2("popular_guide_text")
    public String popularGuideText;
    @c_2("chat_default_text")
    public String chatDefaultText;

}
