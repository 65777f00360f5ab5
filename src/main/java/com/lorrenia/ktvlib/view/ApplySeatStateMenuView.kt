/*
 * Image view that shows an icon for one of three seat-application states: 0, 1 or 2. Both setters
 * redraw the icon. When a non-empty base URL is set, the icon comes from ResourceUrlHelper for the
 * matching ResourceIcon. Otherwise it falls back to a bundled drawable.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorrenia.quasato.core.toolkit.ext.DeepLinkValidator
import com.lorrenia.quasato.general.R
import online.ResourceIcon
import online.ResourceUrlHelper

class ApplySeatStateMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Defaults to 1, but no icon is drawn until one of the setters runs.
     */
    private var applyState: Int = 1

    fun getApplyState(): Int = applyState

    private var iconResUrl: String? = null

    fun setApplyState(applySeatType: Int) {
        this.applyState = applySeatType
        updateStateIcon()
    }

    /**
     * Any state other than 0, 1 or 2 yields an empty string.
     */
    fun getStateTypeName(): String {
        return when (applyState) {
            0 -> "auto_seat"
            1 -> "apply_seat"
            2 -> "cancel_apply"
            else -> ""
        }
    }

    fun setIconResUrl(resUrl: String?) {
        this.iconResUrl = resUrl
        updateStateIcon()
    }

    private fun getStateIconUri(): String? {
        val url = iconResUrl
        // A null or empty base URL sends updateStateIcon to the bundled drawables.
        if (url.isNullOrEmpty()) return null
        return when (applyState) {
            0 -> ResourceUrlHelper.getIconUrl(ResourceIcon.IC_NO_APPLY_SEAT, url)
            1 -> ResourceUrlHelper.getIconUrl(ResourceIcon.IC_APPLY_SEAT, url)
            2 -> ResourceUrlHelper.getIconUrl(ResourceIcon.IC_WITHDRAW_APPLY, url)
            else -> null
        }
    }

    private fun updateStateIcon() {
        val uri = getStateIconUri()
        if (!uri.isNullOrEmpty()) {
            setImageURI(DeepLinkValidator.toUri(uri))
        } else {
            // For a state other than 0, 1 or 2 with no URL, the image already shown is left
            // unchanged.
            when (applyState) {
                0 -> setImageResource(R.drawable.ic_no_apply_seat)
                1 -> setImageResource(R.drawable.ic_apply_seat)
                2 -> setImageResource(R.drawable.ic_withdraw_apply)
            }
        }
    }
}
