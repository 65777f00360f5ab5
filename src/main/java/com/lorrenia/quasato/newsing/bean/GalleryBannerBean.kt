/*
 * Holds a list of GalleryBannerItemBean entries, each a type paired with a banner.
 */
package com.lorrenia.quasato.newsing.bean

class GalleryBannerBean(val list: List<GalleryBannerItemBean>)
