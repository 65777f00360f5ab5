package com.lorrenia.quasato.feature.publish.qanda

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.feature.publish.qanda.viewmodel.PublishQandaViewModel

/**
 * The question-and-answer post page, as the publish router's link (sm://publish/qanda) opens it: it holds its page,
 * PublishQandaFragment, which reads the link's question_id and publish_from from this page's intent. A picture's
 * cover tapped on the page opens its preview (QandaPreviewFragment) over it; the preview's back closes it.
 */
class PublishQandaActivity : BaseActivity<ViewBinding>() {

    private val viewModel: PublishQandaViewModel by viewModels()

    override fun createViewBinding(): ViewBinding {
        val root = FrameLayout(this).apply { id = View.generateViewId() }
        return ViewBinding { root }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(binding.root.id, PublishQandaFragment()).commitNow()
        }
        viewModel.mediumLive.observe(this) { medium ->
            supportFragmentManager.beginTransaction().add(binding.root.id, QandaPreviewFragment.newInstance(medium))
                .addToBackStack("QandaPreviewFragment").commit()
        }
    }
}
