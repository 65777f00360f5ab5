package com.lorrenia.quasato.detail.bean

/**
 * The recommendation guide's row in a content detail list; isShowed turns true once the guide has
 * been seen.
 */
class ContentRecommendGuideModel {
    var isShowed: Boolean = false
}
