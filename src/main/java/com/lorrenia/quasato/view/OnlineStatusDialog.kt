/*
 * A bottom-anchored dialog that lets the user choose between being shown as active and appearing
 * offline. It highlights the current choice read from LoginAccount. It reports the tap through
 * onClick, with true for active and false for appear offline, and then dismisses itself.
 */
package com.lorrenia.quasato.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import session.LoginAccount
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClickListener

class OnlineStatusDialog(context: Context, val onClick:(Boolean)->Unit):Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_online_status)
        // The window background is transparent, so only the layout's own content is visible. The
        // full-width, wrap-height layout with BOTTOM gravity places the dialog as a strip along
        // the bottom of the screen.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.DownInDownOutAnimation)

        val llAppearOffline = findViewById<LinearLayout>(R.id.ll_appear_offline)
        val llActive = findViewById<LinearLayout>(R.id.ll_active)
        val tvActiveContent = findViewById<TextView>(R.id.tv_active_content)
        val tvAppearOfflineContent = findViewById<TextView>(R.id.tv_appear_offline_content)
        tvActiveContent.text = ResourceUtils.getString(R.string.it_will_show_the_green_spot)
        tvAppearOfflineContent.text = ResourceUtils.getString(R.string.it_will_hide_the_green_spot)

        // online_status_bg marks the selected row and online_status_default_bg marks the other. So
        // when isOnlineInvisible2 is true, the appear-offline row is marked.
        if (LoginAccount.instance.isOnlineInvisible2()){
            llAppearOffline.background = ResourceUtils.getDrawable(R.drawable.online_status_bg)
            llActive.background = ResourceUtils.getDrawable(R.drawable.online_status_default_bg)

        }else{
            llAppearOffline.background = ResourceUtils.getDrawable(R.drawable.online_status_default_bg)
            llActive.background = ResourceUtils.getDrawable(R.drawable.online_status_bg)
        }

        // The dialog only reports the choice and does not change LoginAccount itself. onClick runs
        // before dismiss.
        llAppearOffline.setOnSafeClickListener {
            onClick.invoke(false)
            dismiss()
        }

        llActive.setOnSafeClickListener {
            onClick.invoke(true)
            dismiss()
        }

    }
}
