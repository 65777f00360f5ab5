package com.lorrenia.quasato.general.bean.tweet

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * A guide card in the trend feed (TrendResponseItemModel.guideCard): its kind, texts and the
 * button's colour (hex without '#').
 */
@Parcelize
class TrendGuideType(
    @c_2("guide_card_type") var guideCardType: String? = null,
    @c_2("title") var title: String? = null,
    @c_2("desc") var desc: String? = null,
    @c_2("btn_text") var btnText: String? = null,
    @c_2("btn_color") var btnColor: String? = null,
) : Parcelable
