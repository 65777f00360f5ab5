package com.lorrenia.quasato.newsing.bean

import com.lorrenia.quasato.general.bean.BannerBean

/**
 * 轮播bannerbean
 */
class GalleryBannerItemBean(val type: Int, val banner: BannerBean)
