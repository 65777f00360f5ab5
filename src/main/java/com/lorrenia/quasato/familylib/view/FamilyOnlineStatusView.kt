package com.lorrenia.quasato.familylib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.bean.FamilyInfoBean.FamilyUserOnlineType
import router.DeepLinkRouter
import router.DeeplinkBuilder

/**
 * Where a family member is now (online, in a KTV room, live), on the member's row; hidden while the
 * member is offline. A tap opens the room the member is in, tagged with the row's page.
 */
class FamilyOnlineStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun update(onlineType: FamilyUserOnlineType?, page: String) {
        val status = when (onlineType?.type) {
            FamilyUserOnlineType.ONLINE -> R.string.family_online_status_online
            FamilyUserOnlineType.ONLINE_KTV -> R.string.family_online_status_ktv
            FamilyUserOnlineType.ONLINE_LIVE, FamilyUserOnlineType.LIVE_STREAMING -> R.string.family_online_status_live
            else -> null
        }
        visibility = if (status == null) GONE else VISIBLE
        status?.let { setText(it) }
        val link = onlineType?.deeplink
        if (link.isNullOrEmpty()) setOnClickListener(null)
        else setOnClickListener { DeepLinkRouter.open(it.context, DeeplinkBuilder.withPage(link, page)) }
    }
}
