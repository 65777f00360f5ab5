package com.lorrenia.quasato.user.model

/** The anchor level a profile label stands for: whether it is shown, and its icon. */
data class PersonalAnchorBean(
    val isShowAnchorLevel: Boolean,
    val anchorImgUrl: String
)
