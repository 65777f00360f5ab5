package com.lorrenia.quasato.trend.bean

/** The couples' ranking card under the name the newer card components use: the same model. */
typealias MomentCpRankViewNewModel = MomentCpRankViewModel
