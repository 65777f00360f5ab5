/*
 * Lists three log pages as tappable text rows; each tap starts its activity from a class name
 * string, so those pages need no import here.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import org.jetbrains.anko.dip
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

/** The developer screen's log record tests: each row opens one of the SMLog pages, by its class name. */
class LogRecordTestActivity : SMBaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LogRecordTestActivity::class.java))
        }
    }

    /**
     * Title and fully qualified class name; a name with no activity declared in the manifest makes
     * startActivity throw ActivityNotFoundException.
     */
    private val pages: List<Pair<String, String>> = listOf(
        "Local logs" to "com.lorrenia.quasato.test.develop.SMLogLocalActivity",
        "Server logs" to "com.lorrenia.quasato.test.develop.SMLogServerActivity",
        "Log profile" to "com.lorrenia.quasato.test.develop.SMLogProfileActivity",
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        verticalLayout {
            scrollView {
                verticalLayout {
                    pages.forEach { (title, page) ->
                        textView {
                            text = title
                            textSize = 16f
                            setPadding(dip(16), dip(12), dip(16), dip(12))
                            // setClassName uses the context's package name, so each class must be
                            // declared within this app's own package.
                            setOnClickListener { startActivity(Intent().setClassName(context, page)) }
                        }
                    }
                }
            }
        }
    }
}
