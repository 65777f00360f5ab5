package com.lorrenia.quasato.general.bean

/** When the app asks for a store rating (ConfigBean.appStarScoreConditionBean); no caller reads a field of it. */
class AppStarScoreConditionBean
