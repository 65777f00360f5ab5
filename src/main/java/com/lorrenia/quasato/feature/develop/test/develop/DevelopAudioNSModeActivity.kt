/*
 * Shows a developer screen for choosing the noise suppression mode kept in AppConfig from three
 * radio buttons. onCreate builds the view in code with Anko, in the same arrangement as the audio
 * adaptation screen: top bar, scrolling panel, label, radio group and an empty text view. The
 * checked button starts from AppConfig.nsMode(), and each new selection is stored at once through
 * AppConfig.setNsMode. Button ids 10000 to 10002 tie the stored values -99, 1 and 3 to the
 * buttons.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import config.AppConfig

import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.TranslucentTopBar

import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class DevelopAudioNSModeActivity : SMBaseActivity() {
    companion object {
        @JvmStatic
        fun open(context: Context) {
            // Launches with an explicit intent that carries no extras.
            context.startActivity(Intent(context, DevelopAudioNSModeActivity::class.java))
        }
    }

    /**
     * Suppresses lint's ResourceType check, which flags the literal integers passed to setId and
     * check where id resources are expected.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout on an Activity creates the root and sets it as the content view.
        verticalLayout {
            lparams(matchParent, matchParent)
            orientation =
                    LinearLayout.VERTICAL
            // Forces left-to-right layout so the screen is not mirrored under right-to-left
            // locales.
            layoutDirection =
                    View
                        .LAYOUT_DIRECTION_LTR
            ankoView({ TranslucentTopBar(it) }, 0) {
                AnkoInternals.applyRecursively(toolbar {
                    title = "Develop"
                    // The navigation button only closes the screen; the mode is saved on each
                    // selection, so nothing is pending on exit.
                    setNavigationOnClickListener { this@DevelopAudioNSModeActivity.finish() }
                }) { }
            }.lparams(matchParent, wrapContent)
            scrollView {
                lparams(matchParent, matchParent)
                verticalLayout {
                    orientation =
                            LinearLayout.VERTICAL
                    lparams(matchParent, wrapContent)
                    setBackgroundColorRes(R.color.b)
                    textView {
                        text = "配置audioNSMode(只对使用AI降噪的场景有效)"
                        textSize = 13f
                        setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.I1)
                    }
                        .lparams(width = wrapContent, height = wrapContent) {
                            margin = dip(12)
                        }
                    // These ids repeat those of the adaptation screen, which does not clash
                    // because each activity has its own view tree; they must match the literals in
                    // both when blocks below.
                    radioGroup {
                        radioButton {
                            setText("not set")
                            setId(10000)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            setText("medium")
                            setId(10001)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            setText("ai")
                            setId(10002)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        // Map the stored noise suppression mode to its fixed radio button id
                        when (AppConfig.nsMode()) {
                            -99 -> {
                                // Stored values other than -99, 1 and 3 match no branch and leave
                                // no button checked.
                                check(10000)
                            }
                            1 -> {
                                check(10001)
                            }
                            3 -> {
                                // Example: a stored value of 3 checks id 10002, the "ai" button.
                                check(10002)
                            }
                        }
                    }.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            // Attached after the initial check, so restoring the stored mode fires
                            // no write. Picking "medium" delivers checkedId 10001 and stores 1;
                            // unknown ids store nothing.
                            10000 -> AppConfig.setNsMode(-99)
                            10001 -> AppConfig.setNsMode(1)
                            10002 -> AppConfig.setNsMode(3)
                        }
                    }
                    // With empty text this view still takes one 12sp line plus 12dp margins,
                    // leaving space below the radio group.
                    textView {
                        textSize = 12f
                        setText("")
                    }
                        .lparams {
                            margin = dip(12)
                        }
                }
            }
            // Gives the root the same background colour as the inner panel, so the area outside
            // the scrolling panel matches it.
            setBackgroundColorRes(R.color.b)
        }
    }
}
