package com.lorrenia.livelib.bean

import com.lorrenia.quasato.general.bean.BannerBean

/** The live hall's banner row: the banners shown at the feed position the hall's page gives. */
class LiveHomeBannerBean(var data: List<BannerBean>?)
