/*
 * Drives the tag editing screen: a flexbox list of the user's selected tags above a tab pager with
 * one SelectUserTagsFragment per official category, all fed by EditUserTagsViewModel. Selection
 * changes cross between the two parts through EventBus in both directions. Taps on selected tags
 * post TagSelectedEvent to the category pages, toggles from those pages arrive as TagToggleEvent,
 * and each list update posts TagCountEvent so the pages can enforce their limit. Done shows
 * loading and starts the upload; a successful upload posts TagsSavedEvent and closes the activity.
 */
package com.lorrenia.quasato.usertags.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import databinding.FragmentEditUserTagsBinding
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.usertags.create.EmptyStateAdapter
import events.TagCountEvent
import events.TagSelectedEvent
import events.TagToggleEvent
import events.TagsSavedEvent
import eventbus.EventBus
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import analytics.AnalyticsTracker

class EditUserTagsFragment : BaseFragment<FragmentEditUserTagsBinding>() {

    /**
     * Scoped to this fragment; the category pages hold their own TagFilterViewModel, so state
     * between them moves only through the events below.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(EditUserTagsViewModel::class.java) }

    private val tagAdapter by lazy { createAdapter() }

    /**
     * Replaced with a new instance each time officialTagsLiveData emits, and null until the first
     * emission.
     */
    private var categoryAdapter: TagCategoryAdapter? = null

    private val trackName = "tag_edit"

    private fun createAdapter(): LegoAdapter {
        return LegoAdapter().apply {
            // Tapping a selected tag updates this view model first, then tells the category pages
            // so their chips show the same state.
            addComponent(SelectedTagAdapter { item, isSelect ->
                viewModel.setTagSelected(isSelect, item.displayText)
                //通知另一个界面更新状态
                EventBus.getDefault().post(TagSelectedEvent(tag = item.displayText, selected = isSelect))
            })
            addComponent(EmptyStateAdapter())
        }
    }


    private fun initRecyclerView() {
        binding.rvSelectedTags.run {
            // flexbox layout options
            layoutManager = FlexboxLayoutManager(activity).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                alignItems = AlignItems.CENTER
                justifyContent = JustifyContent.FLEX_START
            }
            this.adapter = tagAdapter
        }
    }

    /**
     * Reloads each time the page becomes visible, not only the first time, since firstVisible is
     * not checked.
     */
    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        viewModel.loadUserTagsList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initRecyclerView()
        binding.tvBack.onClick {
            activity?.finish()
        }
        binding.tvCreateTag.onClick {
            activity?.let { activity ->
                DeeplinkRouter.open(activity, DeepLinks.getCreateUserTagsUrl())
                AnalyticsTracker.getInstance().trackClick(trackName, "custom_tag", getSourceTrack(), null)
            }
        }
        // The retry action on the warning state runs the same load as onVisible.
        binding.contentContainer.setWarningClickListener {
            viewModel.loadUserTagsList()
        }
        binding.tvDone.onClick {
            binding.contentContainer.showLoadingIfHidden()
            viewModel.uploadTags()
        }

        // Toggles coming from category pages; the view model receives the inverse of the event's
        // selected flag.
        EventBus.getDefault().observe(TagToggleEvent::class.java).subscribe {
            viewModel.setTagSelected(!it.selected, it.tag)
        }

        AnalyticsTracker.getInstance().trackShow(trackName, "show_tag", null, null)
    }

    override fun observeData() {
        super.observeData()
        viewModel.itemsLiveData.observe(viewLifecycleOwner) { tags ->
            if (tags.isNotEmpty()) {
                tagAdapter.u(tags)
                binding.contentContainer.showContentState()
                // Scrolls to the last item, deferred by a post so it runs after this observer
                // returns. For example, 5 items give position 4, while 1 item, or a null adapter
                // counted as 1, gives 0 and no scroll.
                binding.contentContainer.postDelayed({
                    val position = (binding.rvSelectedTags.adapter?.itemCount
                            ?: 1) - 1
                    if (position > 0) {
                        binding.rvSelectedTags.scrollToPosition(position)
                    }
                }, 1)
            }
            // Category pages store this as their selectedIndex and use it to refuse picks past 20.
            EventBus.getDefault().post(TagCountEvent(viewModel.selectedTags.size))
        }
        // After an error Done is disabled and recoloured; nothing in this file enables it again.
        viewModel.errorMessageLiveData.observe(viewLifecycleOwner) { msg ->
            binding.contentContainer.showWarningMessage(msg)
            binding.tvDone.apply {
                isEnabled = false
                setTextColor(ResourceUtils.getColor(R.color.black))
            }
        }
        viewModel.officialTagsLiveData.observe(viewLifecycleOwner) {
            // Each emission builds a fresh adapter starting at page 0. The tab strip is bound
            // before setTags fills the adapter, so notifyDataSetChanged is needed for it to pick
            // up the titles.
            categoryAdapter = TagCategoryAdapter(childFragmentManager, 0)
            binding.viewPager.adapter = categoryAdapter
            binding.viewPager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
            binding.tabLayout.setViewPager(binding.viewPager)
            categoryAdapter?.setTags(it)
            binding.tabLayout.notifyDataSetChanged()
            binding.tabLayout.setCurrentTab(0, false)
        }
        viewModel.uploadingLiveData.observe(viewLifecycleOwner) {
            // Loading is hidden for both outcomes; only true broadcasts the final selection and
            // closes the screen.
            binding.contentContainer.setLoadingVisible(false)
            if (it) {
                EventBus.getDefault().post(TagsSavedEvent(viewModel.selectedTags))

                activity?.finish()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditUserTagsBinding {
        return FragmentEditUserTagsBinding.inflate(layoutInflater)
    }

    /**
     * Pages come from tags, and getCount is 0 until setTags runs, so the pager shows nothing
     * before data arrives.
     */
    class TagCategoryAdapter(fm: FragmentManager, firstPrimaryLoadPos: Int) : TabPagerAdapter(fm, 1, firstPrimaryLoadPos) {
        private var tags: List<EditUserTagsRepository.Category2>? = null
        fun setTags(tags: List<EditUserTagsRepository.Category2>) {
            this.tags = tags
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return tags?.size ?: 0
        }

        override fun getItem(position: Int): Fragment {
            // A null itemTags yields a page whose arguments lack tag_list.
            return SelectUserTagsFragment.newInstance(tags?.get(position)?.itemTags)
        }

        /**
         * Every call logs a category analytics event carrying the title, which is empty when tags
         * is unset.
         */
        override fun getPageTitle(position: Int): CharSequence {
            val title = tags?.get(position)?.title ?: ""
            val params: HashMap<String, Any> = HashMap()
            params.put("catagory_name", title)
            AnalyticsTracker.getInstance().trackEvent("tag_edit", "catagory", null, params)
            return title
        }
    }
}
