/*
 * Shared base for the single-fragment notification screens: it inflates the layout from
 * getLayoutId, which must contain the root and toolbar views, reads the SOURCE extra into pageTag
 * and makes the toolbar's navigation button finish the activity.
 */
package com.lorrenia.quasato.message.activity

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView

abstract class MessageBaseActivity : SMBaseActivity() {

    val mRootView by bindView<RelativeLayout>(R.id.root)
    val mToolbar by bindView<Toolbar>(R.id.toolbar)

    // Read lazily: the intent is not attached yet while the activity is being constructed.
    val sourcePlayList: String? by lazy { intent?.getStringExtra("source_play_list") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        pageTag = intent.getStringExtra("SOURCE")
        mToolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * Subclasses may override this to supply a different layout.
     */
    open fun getLayoutId() = R.layout.activity_message_sum
}
