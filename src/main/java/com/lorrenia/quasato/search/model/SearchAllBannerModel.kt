package com.lorrenia.quasato.search.model

import com.lorrenia.quasato.general.bean.SearchAllBean

/**
 * The activity banner shown above a search's results.
 */
class SearchAllBannerModel(val bannerBean: SearchAllBean.ActivityBanner)
