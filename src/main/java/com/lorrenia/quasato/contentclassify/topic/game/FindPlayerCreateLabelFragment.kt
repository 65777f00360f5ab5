package com.lorrenia.quasato.contentclassify.topic.game

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.contentclassify.topic.game.components.TabAdapter
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerTabConfig
import com.lorrenia.quasato.contentclassify.topic.game.viewmodel.FindPlayerCreateLabelViewModel
import com.quavarex.lego.LegoAdapter

/**
 * The create page's labels: the topic's tabs of choices (`user_create`), the server's choices of an
 * existing card picked; it hands the card's pictures and text to its page, and tells it of each pick.
 */
class FindPlayerCreateLabelFragment : Fragment() {

    private val viewModel: FindPlayerCreateLabelViewModel by viewModels()
    private val adapter = LegoAdapter().apply { B(TabAdapter()) }
    private var list: RecyclerView? = null
    private val page get() = activity as? FindPlayerCreateActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = this@FindPlayerCreateLabelFragment.adapter
            // A chip's pick is kept in its item; the page is told once the tap has picked it.
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    if (e.action == MotionEvent.ACTION_UP) rv.post { page?.markEdited() }
                    return false
                }
            })
        }.also { list = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.tabsLiveData.observe(viewLifecycleOwner) { adapter.submitItems(it.orEmpty()) }
        viewModel.imagesLiveData.observe(viewLifecycleOwner) { page?.addUrls(it.orEmpty()) }
        viewModel.introduceLiveData.observe(viewLifecycleOwner) { if (!it.isNullOrBlank()) page?.setIntro(it) }
        viewModel.errorLiveData.observe(viewLifecycleOwner) { page?.showError(it) }
        viewModel.loadLabels(arguments?.getString(KEY_TOPIC_ID).orEmpty())
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    private fun tabs(): List<PlayerTabConfig.Tab> = adapter.items.filterIsInstance<PlayerTabConfig.Tab>()

    fun hasSelectedLabels(): Boolean = tabs().any { tab -> tab.items?.any { it.isChoose } == true }

    /** Each tab with a pick, holding only its picked items. */
    fun getSelectedLabels(): MutableList<PlayerTabConfig.Tab> = tabs().mapNotNull { tab ->
        tab.items?.filter { it.isChoose }?.takeIf { it.isNotEmpty() }?.let { PlayerTabConfig.Tab(tab.tab, tab.key, it.toMutableList()) }
    }.toMutableList()

    /** Marks in red the titles of the tabs that have no pick yet. */
    fun highlightLabels() {
        val rows = list ?: return
        for (i in 0 until rows.childCount) {
            val holder = rows.getChildViewHolder(rows.getChildAt(i)) as? TabAdapter.TabHolder ?: continue
            val tab = adapter.items.getOrNull(holder.bindingAdapterPosition) as? PlayerTabConfig.Tab ?: continue
            if (tab.items?.any { it.isChoose } != true) holder.binding.title.setTextColor(Color.RED)
        }
    }

    companion object {
        private const val KEY_TOPIC_ID = "topic_id"

        fun newInstance(topicId: String?): FindPlayerCreateLabelFragment =
            FindPlayerCreateLabelFragment().apply { arguments = bundleOf(KEY_TOPIC_ID to topicId) }
    }
}
