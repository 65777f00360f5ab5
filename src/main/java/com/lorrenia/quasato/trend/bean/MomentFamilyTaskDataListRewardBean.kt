package com.lorrenia.quasato.trend.bean

/** One reward of a family task, under the name the task cards import. */
typealias MomentFamilyTaskDataListRewardBean = MomentFamilyTaskBean.Reward
