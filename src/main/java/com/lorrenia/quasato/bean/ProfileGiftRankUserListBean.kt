package com.lorrenia.quasato.bean

import com.lorrenia.live.model.StarModel

/** One user entry of a profile's gift ranking list (ProfileGiftRankBean, RankUserBean): the user as the rank lists show one. */
class ProfileGiftRankUserListBean : StarModel()
