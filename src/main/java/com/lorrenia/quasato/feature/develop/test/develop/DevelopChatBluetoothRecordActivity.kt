/*
 * Shows a developer screen that reads one chat Bluetooth record mode from AppConfig, offers it as
 * three radio choices and writes each new choice back to AppConfig. onCreate builds the whole view
 * tree with Anko: a translucent top bar whose toolbar back arrow finishes the activity, then a
 * scrolling column with a header text and the radio group. The stored mode is checked before the
 * change listener is attached. Each later selection is turned from its button id into one of the
 * file-private mode constants by a companion handler. Other code starts the screen through open.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup

import config.AppConfig

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.backgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.textColorRes
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar

import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DevelopChatBluetoothRecordActivity : SMBaseActivity() {
    /**
     * The suppression covers giving the radio buttons literal integer ids instead of generated
     * resource ids.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root column fills the window and forces left-to-right layout, so the bar and the
        // radio buttons keep the same order whatever the device locale.
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            ankoView({ TranslucentTopBar(it) }, 0) {
                toolbar {
                    setTitle("Develop")
                    setNavigationOnClickListener {
                        // Companion functions have no activity instance, so the activity is passed
                        // in explicitly to be finished.
                        onNavigationClick(this@DevelopChatBluetoothRecordActivity, it)
                    }
                }.applyRecursively { }
            }.lparams(width = matchParent, height = wrapContent)
            scrollView {
                layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                verticalLayout {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    backgroundColorRes = R.color.page_background
                    textView {
                        text = "普通多麦房开启蓝牙录制(新版本适配)"
                        textSize = 13f
                        textColorRes = com.lorrenia.quasato.shared.resource.R.color.title_text
                    }.lparams(width = wrapContent, height = wrapContent) {
                        margin = dip(12)
                    }
                    // The literal ids 10000, 10001 and 10002 are the only link between buttons and
                    // modes, so they must match both the check calls below and the cases in
                    // onRecordModeChanged.
                    radioGroup {
                        radioButton {
                            id = 10000
                            text = "not set"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            id = 10001
                            text = "close"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            id = 10002
                            text = "open"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }

                        // Read once while the view is built; a stored value matching none of the
                        // three constants leaves every button unchecked, for example a stored 5
                        // checks nothing.
                        val mode = AppConfig.getChatBluetoothRecordMode()
                        // check runs inside the builder, before setOnCheckedChangeListener is
                        // called on the returned group, so restoring the saved choice does not
                        // write it straight back.
                        when (mode) {
                            RECORD_MODE_NOT_SET -> check(10000)
                            RECORD_MODE_CLOSE -> check(10001)
                            RECORD_MODE_OPEN -> check(10002)
                        }
                    }.setOnCheckedChangeListener { group, checkedId ->
                        onRecordModeChanged(group, checkedId)
                    }
                    textView {
                        textSize = 12f
                        text = ""
                    }.lparams {
                        margin = dip(12)
                    }
                }
            }
            backgroundColorRes = R.color.page_background
        }
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
            val starter = Intent(context, DevelopChatBluetoothRecordActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * Closing saves nothing, because each selection is already stored when it is made.
         */
        private fun onNavigationClick(activity: DevelopChatBluetoothRecordActivity, view: View) {
            activity.finish()
        }

        // Maps the checked radio button id to the stored record mode.
        private fun onRecordModeChanged(group: RadioGroup, checkedId: Int) {
            // An id outside the three stores nothing; for example, RadioGroup reports -1 when its
            // selection is cleared.
            when (checkedId) {
                10000 -> AppConfig.setChatBluetoothRecordMode(
                    RECORD_MODE_NOT_SET
                )
                10001 -> AppConfig.setChatBluetoothRecordMode(
                    RECORD_MODE_CLOSE
                )
                10002 -> AppConfig.setChatBluetoothRecordMode(
                    RECORD_MODE_OPEN
                )
            }
        }
    }
}

/**
 * These are the values exchanged with AppConfig's getter and setter; being file-private, they do
 * not clash with the constants of the sibling screen in the same package.
 */
private const val RECORD_MODE_NOT_SET = -99
private const val RECORD_MODE_CLOSE = 0
private const val RECORD_MODE_OPEN = 1
