package com.lorrenia.ktvlib.chorus.viewmodel

/** One tab of the library index that ObtainRecommendSongRepository.Rsp lists; nothing reads its fields yet. */
class RecommendTab
