package com.lorrenia.quasato.feature.publish.qanda

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.core.mvvm.base.BaseActivity

/**
 * The question-and-answer post page, as the publish router's link (sm://publish/qanda) opens it: it holds its page,
 * PublishQandaFragment, which reads the link's question_id and publish_from from this page's intent.
 */
class PublishQandaActivity : BaseActivity<ViewBinding>() {

    override fun createViewBinding(): ViewBinding {
        val root = FrameLayout(this).apply { id = View.generateViewId() }
        return ViewBinding { root }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.root.id, PublishQandaFragment()).commitNow()
        }
    }
}
