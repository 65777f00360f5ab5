/*
 * Shows a developer screen where the audio adaptation type kept in AppConfig is picked from five
 * radio buttons. onCreate builds the whole view tree in code with the Anko DSL: a top bar holding
 * a toolbar, then a scrolling panel with a label, the radio group and an empty text view. The
 * checked button starts from AppConfig.adaptationType(), and every later selection is written back
 * at once through AppConfig.setAdaptationType. The fixed button ids are the only link between the
 * stored integers and the buttons.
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

class DevelopAudioAdaptationTypeActivity : SMBaseActivity() {
    companion object {
        @JvmStatic
        fun open(context: Context) {
            // Launches with an explicit intent that carries no extras.
            context.startActivity(Intent(context, DevelopAudioAdaptationTypeActivity::class.java))
        }
    }

    /**
     * Suppresses lint's ResourceType check, which flags the literal integers passed to setId and
     * check where id resources are expected.
     */
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Anko's verticalLayout on an Activity creates the root and sets it as the content view,
        // so no setContentView call is needed.
        verticalLayout {
            lparams(matchParent, matchParent)
            orientation =
                    LinearLayout.VERTICAL
            // Forces left-to-right layout so the screen is not mirrored under right-to-left
            // locales.
            layoutDirection =
                    View
                        .LAYOUT_DIRECTION_LTR
            // Wraps the toolbar in a TranslucentTopBar; the 0 passed to ankoView means no theme
            // override is applied.
            ankoView({ TranslucentTopBar(it) }, 0) {
                AnkoInternals.applyRecursively(toolbar {
                    title = "Develop"
                    // The navigation button only closes this screen; selections are already stored
                    // as they are made, so leaving loses nothing.
                    setNavigationOnClickListener { this@DevelopAudioAdaptationTypeActivity.finish() }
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
                        text = "音频采集适配类型(只对多麦生效)"
                        textSize = 13f
                        setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.I1)
                    }
                        .lparams(width = wrapContent, height = wrapContent) {
                            margin = dip(12)
                        }
                    // Each button gets a fixed id from 10000 to 10004, and the same literals
                    // appear in both when blocks below, so adding or renumbering a button means
                    // changing all three places together.
                    radioGroup {
                        radioButton {
                            setText("not set")
                            setId(10000)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            setText("DEFAULT")
                            setId(10001)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            setText("OPENSL")
                            setId(10002)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            setText("AAUDIO")
                            setId(10003)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        radioButton {
                            setText("JAVA")
                            setId(10004)
                        }.lparams(width = wrapContent, height = wrapContent) {
                            leftMargin = dip(12)
                        }
                        // Map the stored adaptation type to its fixed radio button id
                        when (AppConfig.adaptationType()) {
                            -99 -> {
                                // A stored value other than -99, -1, 0, 1 or 2 matches no branch
                                // and leaves every button unchecked.
                                check(10000)
                            }
                            -1 -> {
                                check(10001)
                            }
                            0 -> {
                                // Example: a stored value of 0 checks id 10002, the OPENSL button.
                                check(10002)
                            }
                            1 -> {
                                check(10003)
                            }
                            2 -> {
                                check(10004)
                            }
                        }
                    }.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            // The listener is attached only after the initial check above, so
                            // restoring the stored value does not write it back. Picking JAVA, for
                            // instance, delivers checkedId 10004 and stores 2; any other id falls
                            // through and stores nothing.
                            10000 -> AppConfig.setAdaptationType(-99)
                            10001 -> AppConfig.setAdaptationType(-1)
                            10002 -> AppConfig.setAdaptationType(0)
                            10003 -> AppConfig.setAdaptationType(1)
                            10004 -> AppConfig.setAdaptationType(2)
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
