/*
 * Shows a full-screen, swipeable preview of images whose path strings arrive through the launching
 * Intent, with a "current / total" indicator and a close button. start packs the paths and
 * starting index into extras. onCreate reads them, adds a PostPreviewFragment and registers a page
 * listener on it. When the fragment reports its pager, the shared adapter is attached, filled with
 * the paths and moved to the starting index. Page changes update the indicator, and the close
 * button or a single tap on an image finishes with a fade.
 */
package com.lorrenia.quasato.quarorix.post.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.melodi.android.melodi.R
import com.lorrenia.photoalbum.internal.ui.adapter.PreviewPagerAdapter
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.quarorix.post.fragment.PostPreviewFragment

class PostPreviewImageActivity : SMBaseActivity() {

    private var pathList: ArrayList<String>? = null
    private var currentIndex = 0
    private val tvIndicator by bindView<TextView>(R.id.tv_indicator)
    private val ivClose by bindView<ImageView>(R.id.iv_close)

    /**
     * One lazily created adapter is shared by the pager callback and the single-tap listener, so
     * both act on the same instance.
     */
    private val adapterLazy by lazy { PreviewPagerAdapter() }

    override fun finish() {
        super.finish()
        // Set after super.finish so the exit uses the fade pair instead of the default transition.
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the entry uses the fade pair.
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_preview_image)

        ivClose.setOnClickListener {
            finish()
        }

        pathList = intent.getStringArrayListExtra(KEY_PATH_LIST)
        currentIndex = intent.getIntExtra(KEY_CURRENT_INDEX, 0)
        // The indicator is 1-based: starting index 0 with three paths formats as 1 and 3, and a
        // missing list gives a total of 0.
        tvIndicator.text = getString(R.string.photopreview_indicator, currentIndex + 1, pathList?.size ?: 0)
        val fragment = PostPreviewFragment.newInstance()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.ll_preview, fragment)
        transaction.commit()
        // commit() only schedules the add, so the listener is registered before the fragment
        // builds its views.
        fragment.setOnPreviewPageListener(object : PostPreviewFragment.OnPreviewPageListener {
            override fun onPageSelected(position: Int) {
                tvIndicator.text = getString(R.string.photopreview_indicator, position + 1, pathList?.size ?: 0)
            }

            override fun onPagerCreated(pager: ViewPager?) {
                pager?.adapter = adapterLazy
                pager?.setBackgroundColor(resources.getColor(R.color.black))
                // The adapter is attached first and then filled; only after that can
                // setCurrentItem move to the starting page.
                adapterLazy.setItems(pathList)
                fragment.setCurrentItem(currentIndex)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        adapterLazy.setSingleTapListener {
            finish()
        }
    }

    companion object {
        private const val KEY_CURRENT_INDEX = "current_index"
        private const val KEY_PATH_LIST = "path_list"
        /**
         * The list is copied into an ArrayList because putStringArrayListExtra accepts only that
         * type, and a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, pathList: List<String>, currentIndex: Int) {
            val intent = Intent(context, PostPreviewImageActivity::class.java)
            intent.putStringArrayListExtra(KEY_PATH_LIST, ArrayList(pathList))
            intent.putExtra(KEY_CURRENT_INDEX, currentIndex)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
