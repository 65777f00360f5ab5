package com.lorrenia.quasato.user.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.model.SuperSidModel

/** A user's special ID: the ID text in bold, in the special ID's colour. */
class SuperSidView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle) {

    fun setSid(sid: Long, superSidModel: SuperSidModel) {
        val format = if (ResourceUtils.isRtl()) R.string.user_text_sid_view_rtl else R.string.user_text_sid_view
        text = String.format(ResourceUtils.getString(format), sid)
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ResourceUtils.getColor(R.color.super_sid_text))
    }

    /** [setSid] in the call form the user cards use. */
    fun setSuperSid(sid: Long, superSidModel: SuperSidModel) = setSid(sid, superSidModel)
}
