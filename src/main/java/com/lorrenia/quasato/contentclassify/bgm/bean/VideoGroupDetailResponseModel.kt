package com.lorrenia.quasato.contentclassify.bgm.bean

/** A video group's detail from the API (ApiService.getVideoGroupTabs): its tabs, read as a recording detail. */
class VideoGroupDetailResponseModel : RecordingTabsResponseModel()
