/*
 * Shows a list of video file paths and hands the tapped one back to the player view. On creation
 * it inflates the layout, gets an activity-scoped view model, sets up the title bar and list,
 * starts observing `pathList`, and then asks the view model to load. Each emitted list is mapped
 * to one of three container states: warning, empty or content. Tapping a row posts the row's path
 * as a `VideoFilePathSelectEvent` on RxBus and closes the screen; `LiveVideoFilePlayView` receives
 * that event.
 */
package com.lorrenia.livelib.videofileplay.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.videofileplay.ui.adapter.LiveVideoPlayPathComponent
import com.lorrenia.livelib.videofileplay.viewmodel.LiveVideoFilePathViewModel
import com.lorrenia.quasato.core.mvp.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import rxbus.RxBus
import event.VideoFilePathSelectEvent
import databinding.LiveVideoFilePathListBinding

class LiveVideoFilePathListActivity : BaseActivity(), LiveVideoPlayPathComponent.OnPathItemClickListener {

    private lateinit var binding: LiveVideoFilePathListBinding
    private lateinit var viewModel: LiveVideoFilePathViewModel
    /**
     * Created with the activity, so it already exists when `initView` attaches it to the
     * RecyclerView.
     */
    private val adapter = LegoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LiveVideoFilePathListBinding.inflate(layoutInflater)
        // Scoped to this activity, but `loadPathList` is still called on every `onCreate`,
        // including after recreation.
        viewModel = ViewModelProvider(this).get(LiveVideoFilePathViewModel::class.java)
        setContentView(binding.root)
        initView()
        observeViewModel()

        // Requested after the observer is registered, so the result flows through `pathList` into
        // `updateList`.
        viewModel.loadPathList()
    }

    private fun initView() {
        if (::binding.isInitialized) {
            // Title-bar views are looked up by id with safe calls, so a layout that lacks one of
            // them is tolerated.
            val tvCenterTitle = findViewById<TextView>(R.id.tv_center_title)
            tvCenterTitle?.setText(SharedR.string.live_video_file_path_title)
            findViewById<View>(R.id.iv_back)?.setOnClickListener {
                onBackClicked(it)
            }
            findViewById<View>(R.id.title_right_view)?.let {
                it.visibility = View.GONE
            }

            // The loading state stays until the first list arrives and `updateList` replaces it.
            binding.contentContainer.showLoadingIfHidden()

            val pathComponent = LiveVideoPlayPathComponent()
            // This activity is the row click listener, so taps on rows reach `onPathItemClick`.
            pathComponent.setOnPathItemClickListener(this)
            adapter.x(pathComponent)

            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // The qualified `this` is needed because, inside `apply`, plain `adapter` means
                // the RecyclerView's own property.
                adapter = this@LiveVideoFilePathListActivity.adapter
            }
        }
    }

    private fun observeViewModel() {
        if (::viewModel.isInitialized) {
            viewModel.pathList.observe(this) {
                updateList(it)
            }
        }
    }

    /**
     * A null list shows the error string as a warning and an empty list shows the empty state. A
     * list with, say, two models switches to content and passes a two-element copy to the adapter.
     */
    private fun updateList(list: MutableList<LiveVideoPlayPathComponent.Model>?) {
        if (null == list) {
            binding.contentContainer.showWarningMessage(ResourceUtils.getString(SharedR.string.live_video_file_path_error))
            //为空说明没有数据
        } else if (list.isEmpty()) {
            binding.contentContainer.showEmptyState()
            //有数据展示列表
        } else {
            binding.contentContainer.showContentState()
            // `toList` hands over a read-only copy, so later changes to the view model's mutable
            // list do not reach it.
            adapter.q(list.toList())
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onPathItemClick(data: LiveVideoPlayPathComponent.Model) {
        // The subscription in `LiveVideoFilePlayView.subscribeEvents` receives this path and
        // starts playback.
        RxBus.getDefault().post(VideoFilePathSelectEvent(data.path))
        finish()
    }

    companion object {
        fun start(activity: FragmentActivity?) {
            // If the activity is null, nothing is started.
            activity?.startActivity(Intent(activity, LiveVideoFilePathListActivity::class.java))
        }
    }
}
