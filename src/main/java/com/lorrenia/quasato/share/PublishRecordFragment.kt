/*
 * Shows the screen after a recording is published: it reads the current publish task, loads that
 * task's recording from drafts and picks a level icon from its grade. It then fills a list with a
 * placeholder and swaps in recommended rooms once they load. The close button and the system back
 * button both post the same fragment result. The list data is loaded only after the adapter is
 * attached to the RecyclerView, because the loaded rooms are committed through that adapter.
 */
package com.lorrenia.quasato.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import binding.PublishRecordBinding
import app.core.Recording
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import adapter.ComponentAdapter as LegoAdapter
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.shared.publish.upload.PublishTask
import com.lorrenia.quasato.share.viewmodel.RecRoomViewModel
import publishtask.PublishTaskManager
import items.CreateItem
import items.RoomSectionHeader as MomentsHeaderCountViewHolder
import items.NavigateItem
import items.RecordItem
import draft.DraftManager
import retrofit.livedata.observeOnce
import analytics.AnalyticsTracker

/**
 * 发布完成后的页面
 */
class PublishRecordFragment : BaseFragment() {
    /**
     * Set in onCreateView. Every use goes through safe calls, so nothing happens while there is no
     * view.
     */
    private var binding: PublishRecordBinding? = null

    /**
     * Scoped to this fragment and created on first use.
     */
    private val viewModel: RecRoomViewModel by lazy {
        ViewModelProvider(this).get(RecRoomViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = PublishRecordBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen logs another page show.
        AnalyticsTracker.instance().logPageShow("bootstrap_popup", null, null, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener(::onCloseClicked)
        // Registered before the early return below, so back still works when there is no task. It
        // stays enabled, so back never simply pops this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
        // With no current task, the list, level icon and room loading are all skipped.
        val currentTask: PublishTask = PublishTaskManager.getInstance().getCurrentTask() ?: return
        // Any lookup failure becomes null. A null recording gives the C icon and a null id for the
        // room query.
        val recording = try {
            DraftManager.getInstance().getRecording(currentTask.recordingDbId)
        } catch (e: Exception) {
            null
        }
        setLevelIcon(recording)
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            val adapter = LegoAdapter()
            adapter.register(
                RecordItem(currentTask, recording) {
                    DeeplinkRouter.route(recyclerView.context, viewModel.deeplink)
                }
            )
            adapter.register(MomentsHeaderCountViewHolder())
            adapter.register(NavigateItem {
                DeeplinkRouter.route(recyclerView.context, it)
            })
            adapter.register(CreateItem {
                AnalyticsTracker.instance().logClick("bootstrap_popup", "go_create", null, null)
                DeeplinkRouter.route(recyclerView.context, it)
            })
            // The placeholder stays until observeRecords commits real data.
            adapter.commitData(listOf(RecordItem.Placeholder()))
            recyclerView.adapter = adapter
        }
        // The recording's songId is passed as the room id.
        observeRecords(recording?.songId)
    }

    private fun onCloseClicked(v: View) {
        AnalyticsTracker.instance().logClick("bootstrap_popup", "close", null, null)
        setFragmentResult("practice_container_finish_recording", Bundle.EMPTY)
    }

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            setFragmentResult("practice_container_finish_recording", Bundle.EMPTY)
        }
    }

    private fun observeRecords(roomId: String?) {
        // observeOnce takes only the first emission, which replaces the whole list, placeholder
        // included.
        viewModel.getRecRooms(roomId).observeOnce(viewLifecycleOwner) { data ->
            binding?.recyclerView?.let { recyclerView ->
                (recyclerView.adapter as? LegoAdapter)?.commitData(data)
            }
        }
    }

    private fun setLevelIcon(recording: Recording?) {
        // For example, "A+" maps to the top_a icon, while a null recording or an unlisted grade
        // such as "S" falls to top_c.
        val drawable = when (recording?.level()) {
            "A", "A+", "A++" -> R.drawable.publish_record_level_top_a
            "B" -> R.drawable.publish_record_level_top_b
            "D" -> R.drawable.publish_record_level_top_d
            else -> R.drawable.publish_record_level_top_c
        }

        binding?.levelIcon?.setImageResource(drawable)
    }
}
