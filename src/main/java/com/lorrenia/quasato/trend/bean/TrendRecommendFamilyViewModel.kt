package com.lorrenia.quasato.trend.bean

/**
 * The feed's card of family members recommended to follow (a trend item's
 * recommendFamilyUserList): its title and its members (FamilyRecommendUser entries). showFolled is
 * set once the card's follow was tapped, isShow once its show was reported.
 */
class TrendRecommendFamilyViewModel {
    var title: String? = null
    var users: MutableList<Any>? = null
    var showFolled: Boolean = false
    var isShow: Boolean = false
}
