package com.lorrenia.quasato.online.bean;

import he.c_2;

/**
 * Holds time, size and url values; unset ints stay 0 and url null.
 */
public class SpeedConfigBean {

    @c_2("time")
    public int time;
    @c_2("size")
    public int size;
    @c_2("url")
    public String url;
}
