package com.lorrenia.quasato.general.bean.tweet

/** One reward of a family task, under the name the task cards import. */
typealias MomentFamilyTaskDataListRewardBean = com.lorrenia.quasato.trend.bean.MomentFamilyTaskBean.Reward
