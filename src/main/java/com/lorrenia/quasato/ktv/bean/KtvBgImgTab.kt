package com.lorrenia.quasato.ktv.bean

/** One tab of the room background images list. */
class KtvBgImgTab
