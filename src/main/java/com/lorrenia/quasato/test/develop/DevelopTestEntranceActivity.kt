/*
 * Lists developer test pages as tappable text rows inside a scroll view; each tap starts that
 * row's activity by its class. Rows follow the pages list in its order, so adding a pair adds a
 * row, and start opens the screen from a given context.
 */
package com.lorrenia.quasato.test.develop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.feature.develop.test.TestBadgeActivity
import com.lorrenia.quasato.feature.develop.test.TestStLoadingActivity
import com.lorrenia.quasato.feature.develop.test.develop.StarLoggerTestActivity
import com.lorrenia.quasato.feature.develop.test.develop.TestActivitySpeed
import com.lorrenia.quasato.feature.develop.test.develop.TestFFmpegCmdActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/**
 * The developer screen's list of test pages that no other screen opens: each row opens its page.
 */
class DevelopTestEntranceActivity : SMBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DevelopTestEntranceActivity::class.java))
        }
    }

    /**
     * Title and activity class for each row; the Class<out Activity> type makes any entry that is
     * not an activity fail to compile.
     */
    private val pages: List<Pair<String, Class<out Activity>>> = listOf(
        "Badge" to TestBadgeActivity::class.java,
        "Loading" to TestStLoadingActivity::class.java,
        "Pay" to TestPayActivity::class.java,
        "Ear back" to TestEarBackActivity::class.java,
        "Common text" to TestCommonTextActivity::class.java,
        "Events" to StarLoggerTestActivity::class.java,
        "Download speed" to TestActivitySpeed::class.java,
        "FFmpeg" to TestFFmpegCmdActivity::class.java,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            // ScrollView takes a single child, hence the inner vertical layout holding every row.
            scrollView {
                verticalLayout {
                    // Destructures each pair into the row's text and the class its tap starts.
                    pages.forEach { (title, page) ->
                        textView {
                            text = title
                            textSize = 16f
                            setPadding(dip(16), dip(12), dip(16), dip(12))
                            // context here is the text view's own, and the intent names the class
                            // directly.
                            setOnClickListener { startActivity(Intent(context, page)) }
                        }
                    }
                }
            }
        }
    }
}
