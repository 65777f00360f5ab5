package com.lorrenia.quasato.online.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * Asks before an anchor rank's rush sends its gift: the rush's text, how many gifts and for whom; the
 * confirm button runs the page's listener and closes.
 */
class LiveAnchorRushListTipsDialog : DialogFragment() {
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val user = args.getParcelable<UserInfo>("user")
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                text = listOfNotNull(args.getString("desc"), "x${args.getInt("count")}", user?.nickName).joinToString(" ")
            })
            addView(Button(context).apply {
                text = ResourceUtils.getString(com.lorrenia.quasato.general.R.string.confirm)
                setOnClickListener {
                    onConfirm?.invoke()
                    dismissAllowingStateLoss()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(rushType: Int, count: Int?, iconUrl: String?, desc: String?, action: String?, user: UserInfo?) =
            LiveAnchorRushListTipsDialog().apply {
                arguments = Bundle().apply {
                    putInt("rush_type", rushType)
                    putInt("count", count ?: 0)
                    putString("icon_url", iconUrl)
                    putString("desc", desc)
                    putString("action", action)
                    putParcelable("user", user)
                }
            }

        /** The form the online users' rank page asks with: its rush's [id] instead of an action and a user. */
        @JvmStatic
        fun newInstance(rushType: Int, count: Int?, iconUrl: String?, desc: String?, id: Int?) =
            newInstance(rushType, count, iconUrl, desc, null, null).apply { requireArguments().putInt("id", id ?: -1) }
    }
}

/** The rush confirm under the name the online users' rank page shows it by. */
typealias LiveOnlineRushListTipsDialog = LiveAnchorRushListTipsDialog
