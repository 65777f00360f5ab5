package com.lorrenia.quasato.familyinterface.bean

/** A recommended family member card in a trend item's list (TrendResponseItemModel.recommendFamilyUserList); Gson fills it. */
class FamilyRecommendUser
