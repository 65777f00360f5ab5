/*
 * Shows a developer screen for four dump-related settings held in AppConfig, plus a row that
 * deletes saved dump files. onCreate builds everything with Anko under a translucent top bar whose
 * back arrow finishes the activity. Each control is set from its stored value before its listener
 * is attached, so only user changes reach the companion handlers. The two radio groups map fixed
 * button ids to file-private mode constants, and the CommonItem checkbox stores a Boolean
 * directly. The clear row calls JsResultCallback.clearDumpFiles and then shows a toast.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup

import config.AppConfig

import com.jalbetec.user.JsResultCallback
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
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DevelopDumpAudioDataActivity : SMBaseActivity() {
    /**
     * SetTextI18n covers the hard-coded texts and ResourceType covers the literal integer ids
     * given to the radio buttons.
     */
    @SuppressLint("SetTextI18n", "ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root column fills the window and forces left-to-right layout, so the option rows
        // keep the same order in every locale.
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
                        onNavigationClick(this@DevelopDumpAudioDataActivity, it)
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
                        text = "保存原始音频数据"
                        textSize = 13f
                        textColorRes = com.lorrenia.quasato.shared.resource.R.color.title_text
                    }.lparams(width = wrapContent, height = wrapContent) {
                        margin = dip(12)
                    }


                    // Read before the group is built; a value outside the three save constants
                    // leaves the group with no button checked.
                    val saveMode = AppConfig.getDumpAudioDataMode()
                    // Ids 20000 to 20002 here and 30000 to 30002 in the second group must stay
                    // distinct, because both groups live in one layout and each handler switches
                    // on its own range.
                    radioGroup {
                        backgroundColorRes = com.lorrenia.quasato.shared.resource.R.color.option_background
                        radioButton {
                            id = 20000
                            text = "not set"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            id = 20001
                            text = "no"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            id = 20002
                            text = "yes"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }

                        // check runs inside the builder and the listener is attached to the
                        // returned group afterwards, so restoring the saved choice does not call
                        // onSaveAudioModeChanged.
                        when (saveMode) {
                            SAVE_DUMP_MODE_DEFAULT -> check(20000)
                            SAVE_DUMP_MODE_NO -> check(20001)
                            SAVE_DUMP_MODE_YES -> check(20002)
                        }
                    }.setOnCheckedChangeListener { group, checkedId ->
                        onSaveAudioModeChanged(group, checkedId)
                    }


                    textView {
                        text = "插入耳机时进行音频数据保存"
                        textSize = 13f
                        textColorRes = com.lorrenia.quasato.shared.resource.R.color.title_text
                    }.lparams(width = wrapContent, height = wrapContent) {
                        margin = dip(12)
                    }
                    radioGroup {
                        backgroundColorRes = com.lorrenia.quasato.shared.resource.R.color.option_background
                        radioButton {
                            id = 30000
                            text = "not set"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            id = 30001
                            text = "no"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            id = 30002
                            text = "yes"
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        // Same pattern as the first group: a stored 1 checks 30002 without calling
                        // onRecordLimitModeChanged, and an unknown stored value leaves the group
                        // unchecked.
                        when (AppConfig.getDumpAudioWithHeadsetMode()) {
                            LIMIT_MODE_DEFAULT -> check(30000)
                            LIMIT_MODE_NO -> check(30001)
                            LIMIT_MODE_YES -> check(30002)
                        }
                    }.setOnCheckedChangeListener { group, checkedId ->
                        onRecordLimitModeChanged(group, checkedId)
                    }
                    textView {
                        text = "保存录制原始音频数据时长限制"
                        textSize = 13f
                        textColorRes = com.lorrenia.quasato.shared.resource.R.color.title_text
                    }.lparams(width = wrapContent, height = wrapContent) {
                        margin = dip(12)
                    }
                    // Unlike the clear row below, this row makes its checkbox visible. isChecked
                    // is set before the listener is attached, so loading the stored flag does not
                    // call setDumpAudioDurationLimit.
                    ankoView({ CommonItem(it) }, 0) {
                        title.text = "Limit"
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = AppConfig.getDumpAudioDurationLimit()
                        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                            onLimitToggled(buttonView, isChecked)
                        }
                    }
                    textView {
                        text = "清除保存的音频数据"
                        textSize = 13f
                        textColorRes = com.lorrenia.quasato.shared.resource.R.color.title_text
                    }.lparams(width = wrapContent, height = wrapContent) {
                        margin = dip(12)
                    }
                    // The click listener is set on the returned CommonItem view itself, so a tap
                    // anywhere on the row triggers the clear.
                    ankoView({ CommonItem(it) }, 0) {
                        title.text = "清除(点击)"
                    }.setOnClickListener {
                        onClearDumpFilesClicked(this@DevelopDumpAudioDataActivity, it)
                    }
                }
            }
            backgroundColorRes = R.color.page_background
        }
    }

    companion object {
        @JvmStatic
        fun open(context: Context) {
            val starter = Intent(context, DevelopDumpAudioDataActivity::class.java)
            context.startActivity(starter)
        }

        private fun onNavigationClick(activity: DevelopDumpAudioDataActivity, view: View) {
            activity.finish()
        }

        // Maps the checked radio button id to the stored dump mode.
        private fun onSaveAudioModeChanged(group: RadioGroup, checkedId: Int) {
            // Ids outside 20000 to 20002 store nothing; for example, RadioGroup reports -1 when
            // its selection is cleared.
            when (checkedId) {
                20000 -> AppConfig.setDumpAudioDataMode(
                    SAVE_DUMP_MODE_DEFAULT
                )
                20001 -> AppConfig.setDumpAudioDataMode(
                    SAVE_DUMP_MODE_NO
                )
                20002 -> AppConfig.setDumpAudioDataMode(
                    SAVE_DUMP_MODE_YES
                )
            }
        }

        /**
         * Stores the second group's choice through setDumpAudioWithHeadsetMode; ids outside 30000
         * to 30002 are ignored.
         */
        private fun onRecordLimitModeChanged(group: RadioGroup, checkedId: Int) {
            when (checkedId) {
                30000 -> AppConfig.setDumpAudioWithHeadsetMode(
                    LIMIT_MODE_DEFAULT
                )
                30001 -> AppConfig.setDumpAudioWithHeadsetMode(
                    LIMIT_MODE_NO
                )
                30002 -> AppConfig.setDumpAudioWithHeadsetMode(
                    LIMIT_MODE_YES
                )
            }
        }

        /**
         * Each toggle writes the new checkbox state straight through as one call; nothing is
         * batched or deferred until the screen closes.
         */
        private fun onLimitToggled(buttonView: CompoundButton, isChecked: Boolean) {
            AppConfig.setDumpAudioDurationLimit(
                isChecked
            )
        }


        /**
         * The toast is shown right after clearDumpFiles returns, whatever number of files existed,
         * so it confirms the tap rather than the outcome.
         */
        private fun onClearDumpFilesClicked(activity: DevelopDumpAudioDataActivity, view: View) {
            JsResultCallback.clearDumpFiles()
            activity.toast("清除DumpFiles")
        }
    }
}

/**
 * These are the stored values for the first group; -1 is written when the "not set" button is
 * chosen.
 */
private const val SAVE_DUMP_MODE_DEFAULT = -1
private const val SAVE_DUMP_MODE_NO = 0
private const val SAVE_DUMP_MODE_YES = 1

/**
 * These use the same numbers as the save modes but stay separate constants, because each set is
 * passed only to its own AppConfig setter and compared only against its own getter.
 */
private const val LIMIT_MODE_DEFAULT = -1
private const val LIMIT_MODE_NO = 0
private const val LIMIT_MODE_YES = 1
