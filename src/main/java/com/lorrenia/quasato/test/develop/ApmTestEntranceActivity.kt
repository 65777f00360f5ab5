/*
 * Developer settings screen built in code with Anko: a translucent top bar whose toolbar back
 * button finishes the activity, then a scrollable column of checkbox rows. Each row reads an
 * AppPrefs flag for its initial state and writes it back on toggle. A seek bar paired with a text
 * label stores a threshold from 0 to 500, and the third checkbox row enables or disables that seek
 * bar. Two rows schedule DevelopActivity.restartApp two seconds after a toggle.
 */
package com.lorrenia.quasato.test.develop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.TranslucentTopBar
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import monitor.RequestCanceller
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.seekBar
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.prefs.AppPrefs

class ApmTestEntranceActivity: SMBaseActivity() {

    /**
     * Both are assigned while the threshold row is built; the seek bar listener and the third
     * checkbox's listener read them, so they must be set before any user input reaches those
     * listeners.
     */
    private lateinit var mTxtMatrixThreshold: TextView
    private lateinit var mSkbMatrixThreshold: SeekBar

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, ApmTestEntranceActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            lparams(matchParent, matchParent)
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            // The 0 is the theme argument to ankoView, so the bar keeps the activity's theme.
            ankoView({ TranslucentTopBar(it) }, 0) {
                toolbar {
                    setTitle("性能和监控开关")
                    setNavigationOnClickListener {
                        finish()
                    }
                }.applyRecursively { }
            }.lparams(matchParent, wrapContent)
            scrollView {
                lparams(matchParent, matchParent)
                verticalLayout {
                    orientation = LinearLayout.VERTICAL
                    lparams(matchParent, wrapContent)
                    setBackgroundColorRes(R.color.app_bg)

                    // Each CommonItemView row shows its checkbox and sets its state from AppPrefs
                    // before attaching the listener, so that first assignment writes nothing back.
                    ankoView({ CommonItemView(it) }, 0) {
                        title.text = "Bugly Debug"
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = AppPrefs.buglyDebug
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            AppPrefs.buglyDebug = isChecked
                        }
                    }

                    ankoView({ CommonItemView(it) }, 0) {
                        title.text = "Leak Canary"
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = AppPrefs.isShowChangTips
                        // Toggling also enables or disables the RequestCanceller singleton before
                        // the flag is saved.
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            RequestCanceller.getInstance().setEnabled(isChecked)
                            AppPrefs.isShowChangTips = isChecked
                        }
                    }

                    ankoView({ CommonItemView(it) }, 0) {
                        title.text = "Matrix卡顿监控-Release版本"
                        checkbox.visibility = View.VISIBLE
                        // The state is set before the listener exists, so it does not reach
                        // mSkbMatrixThreshold, which is still unassigned here.
                        checkbox.isChecked = AppPrefs.isAgreedTerms
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            AppPrefs.isAgreedTerms = isChecked
                            mSkbMatrixThreshold.isEnabled = isChecked
                        }
                    }
                    // 拉点的阈值
                    linearLayout {
                        // The seek bar takes the remaining width (width 0, weight 1), and the
                        // label sits at its right with a 12dp margin.
                        orientation = LinearLayout.HORIZONTAL
                        setBackgroundColorRes(R.color.background_layout_primary)

                        seekBar {
                            setBackgroundColorRes(R.color.background_layout_primary)
                            // SeekBar clamps progress to 0..500, so a saved 700 shows as 500, and
                            // the listener then writes 500 back.
                            max = 500

                            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, isUser: Boolean) {
                                    // isUser is not checked, so programmatic changes such as the
                                    // restore below also update the label and re-save the value.
                                    mTxtMatrixThreshold.text = progress.toString()
                                    AppPrefs.setFeedCount(progress)
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                                }

                                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                                }

                            })

                        }.lparams(0, wrapContent, 1f)
                                .apply {
                                    // Kept for the third checkbox's listener and for the progress
                                    // restore at the end of this row.
                                    mSkbMatrixThreshold = this
                                }

                        textView {
                            textSize = 14F
                            setBackgroundColorRes(R.color.background_layout_primary)
                            setTextColorRes(R.color.text_title_color_primary)
                            minWidth = dip(20)
                            gravity = Gravity.CENTER
                        }.lparams(wrapContent, wrapContent) {
                            rightMargin = dip(12)
                        }.apply {
                            // Assigned before the restore below, which is required because the
                            // restore fires onProgressChanged, and that writes this label.
                            mTxtMatrixThreshold = this
                        }

                        // On the UI thread, as in onCreate, runOnUiThread runs the block at once,
                        // after both fields are set; a saved 120 moves the bar and shows "120".
                        runOnUiThread {
                            mSkbMatrixThreshold.progress = AppPrefs.getFeedCount()
                        }
                    }

                    ankoView({ CommonItemView(it) }, 0) {
                        title.text = "使用QUIC"
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = AppPrefs.quicEnabled
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            AppPrefs.quicEnabled = isChecked
                            // Here this is the CommonItemView, so the restart is posted on the
                            // row's view, and every toggle posts its own delayed restart.
                            this.postDelayed({
                                DevelopActivity.restartApp(this@ApmTestEntranceActivity)
                            }, 2000)
                        }
                    }

                    ankoView({ CommonItemView(it) }, 0) {
                        // Hidden on API level 21 and lower, but the row is still created and its
                        // checkbox still loads the saved flag.
                        if (Build.VERSION.SDK_INT <= 21)
                            visibility = View.GONE
                        title.text = "开启WebView并行加载(忽略url是否带load_mode参数)"
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = AppPrefs.musicSyncEnabled
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            AppPrefs.musicSyncEnabled = isChecked
                            this.postDelayed({
                                DevelopActivity.restartApp(this@ApmTestEntranceActivity)
                            }, 2000)
                        }
                    }

                    ankoView({ CommonItemView(it) }, 0) {
                        title.text = "视频预加载测试"
                        checkbox.visibility = View.VISIBLE
                        checkbox.isChecked = AppPrefs.videoPreloadTestEnabled
                        checkbox.setOnCheckedChangeListener { _, isChecked ->
                            AppPrefs.videoPreloadTestEnabled = isChecked
                        }
                    }

                    // Empty 12sp text with 12dp margins that only adds space below the last row.
                    textView {
                        textSize = 12F
                        text = ""
                    }.lparams {
                        margin = dip(12)
                    }

                }
            }
            // The outer layout gets the same app_bg color as the scroll content.
            setBackgroundColorRes(R.color.app_bg)
        }
    }
}
