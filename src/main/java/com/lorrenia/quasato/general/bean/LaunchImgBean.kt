package com.lorrenia.quasato.general.bean

/** The launch image part of the client configuration (ConfigBean.launchImg); no caller reads a field of it. */
class LaunchImgBean
