package com.lorrenia.quasato.bean

/** One user entry of a profile's gift ranking list (ProfileGiftRankBean, RankUserBean). */
class ProfileGiftRankUserListBean
