/*
 * Hosts the publish prepose screen, where a ViewPager built from the tab titles decides which
 * child fragment (story, album, punch, and optionally sing) is shown in a separate container.
 * onCreate reads the launching intent's extras, builds the parallel titles and labels arrays, and
 * registers result listeners that can finish the activity. initViews wires up the pager. Once the
 * guide dialog is dismissed, or if it was already shown, setupPager picks the starting tab and
 * showTabberTipIfNeeded may show a one-time popup. Child fragments are created lazily, cached by
 * label, and switched by showTab.
 */
package com.lorrenia.quasato.feature.publish.prepose

import adapter.TitlePagerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import capture.MvpView
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.publish.PublishGuidePrefs
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.dialog.PreposeGuideDialogFragment
import com.lorrenia.quasato.feature.publish.sing.PublishChooseSingFragment
import com.lorrenia.quasato.feature.publish.view.TimedDismissPopup
import com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.TopicModel
import config.AppConfig
import databinding.PublishPreposeBinding
import kotlin.math.abs

class PublishPreposeFragment : BaseFragment<PublishPreposeBinding>() {

    /**
     * These ids are parsed from intent string extras and stay 0 when an extra is absent or not
     * numeric.
     */
    private var propId: Long = 0

    private var textTplId: Long = 0

    private var mvTplId: Long = 0

    private var topicModel: TopicModel? = null
    private var topicId: String? = null
    private var describe: String? = null
    private var tab: String? = null
    private var hideModeSwitch: String? = null
    private var publishFrom: String? = null

    /**
     * titles and labels are parallel arrays indexed by pager position, and both are set in
     * onCreate before any view code reads them.
     */
    private lateinit var titles: Array<String>
    private lateinit var labels: Array<String>

    /**
     * Caches child fragments by label so that each tab's fragment is built once and reused on
     * later selections.
     */
    private val fragments = HashMap<String, Fragment>()

    /**
     * Shows the child fragment for pager position index and hides every other cached fragment in
     * one transaction.
     */
    private fun showTab(index: Int) {
        val label = labels[index]
        val fragment = createFragment(label)
        val trx = childFragmentManager.beginTransaction()
        trx.setCustomAnimations(GeneralR.anim.fragment_enter, GeneralR.anim.fragment_exit)
        // The fragment is added only if it is not attached yet, so re-selecting a tab reuses the
        // existing instance.
        if (!childFragmentManager.fragments.contains(fragment)) {
            trx.add(R.id.fragment_container, fragment)
        }
        // createFragment has already cached the fragment, so this loop covers it too. Hidden
        // fragments are capped at STARTED, so only the visible tab reaches RESUMED.
        fragments.forEach { (tag, frag) ->
            if (tag == label) {
                trx.show(frag)
                trx.setMaxLifecycle(frag, Lifecycle.State.RESUMED)
            } else {
                trx.hide(frag)
                trx.setMaxLifecycle(frag, Lifecycle.State.STARTED)
            }
        }
        trx.setPrimaryNavigationFragment(fragment)
        trx.commitAllowingStateLoss()
    }

    /**
     * Returns the cached fragment for a label or builds it. An unknown label throws
     * IllegalArgumentException. For album and punch, an explicit topicId extra takes precedence
     * over topicModel's id.
     */
    private fun createFragment(label: String): Fragment {
        var fragment = fragments[label]
        if (fragment == null) {
            fragment = when (label) {
                "story" -> MvpView.createCaptureFragment(2, "capture_story", "", "capture_story", propId, topicModel, describe, publishFrom)
                "sing" -> PublishChooseSingFragment.newInstance()
                "album" -> PreposeAlbumFragment.newInstance(topicId ?: topicModel?.topicId, describe, mvTplId, publishFrom)
                "punch" -> PreposePunchFragment.newInstance(textTplId, publishFrom, topicId ?: topicModel?.topicId)
                else -> null
            }
        }
        fragment?.let { fragments[label] = it }
        return fragment ?: throw IllegalArgumentException("Fragment with label $label not found!")
    }

    private val viewModel by activityViewModels<PublishViewModel>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PublishPreposeBinding {
        return PublishPreposeBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultListeners()
        // toLongOrNull turns a missing or non-numeric extra into 0, so "abc" becomes 0.
        propId = activity?.intent?.getStringExtra("prop_id")?.toLongOrNull() ?: 0
        textTplId = activity?.intent?.getStringExtra("text_tpl_id")?.toLongOrNull() ?: 0
        mvTplId = activity?.intent?.getStringExtra("mv_tpl_id")?.toLongOrNull() ?: 0

        topicId = activity?.intent?.getStringExtra("topic_id")
        publishFrom = activity?.intent?.getStringExtra("publish_from")
        topicModel = activity?.intent?.getParcelableExtra("publish_topic_model")
        titles = ResourceUtils.getStringArray(R.array.publish_prepose_titles)
        describe = activity?.intent?.getStringExtra("describe")
        hideModeSwitch = activity?.intent?.getStringExtra("hide_mode_switch")

        labels = arrayOf("story", "album", "punch")
        tab = activity?.intent?.getStringExtra("tab")

        // "sing" is prepended to both arrays so that title i stays paired with label i. The labels
        // then become sing, story, album, punch, which shifts each other tab's position by one.
        if (AppConfig.isSingTabEnabled()) {
            titles = arrayOf(ResourceUtils.getString(R.string.publish_prepose_titles_sing), *titles)
            labels = arrayOf("sing", *labels)
        }

        // A topic model received later only affects tabs whose fragments have not been created
        // yet, because created fragments are cached with the arguments they were built with.
        setFragmentResultListener("publish_topic_model") { _, result ->
            topicModel = result.getParcelable<TopicModel>("publish_bundle_topic_model")
        }
    }

    /**
     * Called from onCreate, and each listener is tied to this fragment's lifecycle.
     */
    private fun registerResultListeners() {
        childFragmentManager.setFragmentResultListener("record_exit", this) { _, _ ->
            activity?.finish()
        }

        childFragmentManager.setFragmentResultListener("sing_song_exit", this) { _, _ ->
            activity?.finish()
        }

        childFragmentManager.setFragmentResultListener("record_process_edit_result", this) { _, bundle ->
            val resultCode = bundle.getInt("result_code", 1)
            val resultIntent = bundle.getParcelable<Intent>("result_intent")
            if (resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK, resultIntent)
                activity?.finish()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Touches on the tab strip are forwarded to the pager so that swiping over the tabs
        // changes pages.
        binding.lytTaber.setOnTouchListener { v, event ->
            binding.viewPager.dispatchTouchEvent(event)
        }
        // Keeps up to five title pages alive around the current one. With four tabs, for example,
        // the limit is 4.
        binding.viewPager.offscreenPageLimit = titles.size.coerceAtMost(5)
        binding.viewPager.setPageTransformer(true) { page, position ->
            if (abs(position) < 0.01f) {
                page.alpha = 1f
                (page as? TextView)?.setTypeface(null, Typeface.BOLD)
            } else {
                page.alpha = 0.7f
                (page as? TextView)?.setTypeface(null, Typeface.NORMAL)
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                showTab(i)
            }
        })

        if (hideModeSwitch == "true") {
            binding.lytTaber.visibility = View.GONE
        }

        // The adapter is set only after the guide closes, so no tab fragment is shown while the
        // dialog is up.
        if (!PublishGuidePrefs.isPreposeGuideShowed) {
            PreposeGuideDialogFragment.show(childFragmentManager, DialogInterface.OnDismissListener {
                PublishGuidePrefs.isPreposeGuideShowed = true
                setupPager()
                showTabberTipIfNeeded()
            })
        } else {
            setupPager()
            showTabberTipIfNeeded()
        }
    }

    /**
     * Picks the starting tab from the tab extra, falls back to "album", and uses 0 as the last
     * resort. For example, tab "punch" with sing enabled gives index 3.
     */
    private fun setupPager() {
        binding.viewPager.adapter = TitlePagerAdapter(titles)
        var index = labels.indexOf(tab)
        if (index < 0) {
            index = labels.indexOf("album").let { i -> if (i < 0) 0 else i }
        }
        // Position 0 is already current on a fresh adapter, so setCurrentItem would not trigger
        // onPageSelected. showTab is therefore called directly.
        if (index == 0) {
            showTab(0)
        }
        binding.viewPager.setCurrentItem(index, false)
    }

    private fun showTabberTipIfNeeded() {
        // The tip shows only once, only after the guide, and only when the tab strip is visible.
        val activity = activity ?: return
        if (PublishGuidePrefs.isPunchCardTemplateShow) {
            return
        }
        if (!PublishGuidePrefs.isPreposeGuideShowed) {
            return
        }
        val taber = binding.lytTaber
        if (taber.visibility != View.VISIBLE) {
            return
        }
        // post defers the popup until the tab strip has been laid out. target is the tab offset
        // from the current page to punch: punch at 2 with page 1 current gives 1.
        taber.post {
            val target = labels.indexOf("punch") - binding.viewPager.currentItem
            val popupWindow = TimedDismissPopup(activity)
            popupWindow.showBelowAnchor(taber, target)
                .dismissAfter(5)
            PublishGuidePrefs.isPunchCardTemplateShow = true
        }
    }

    override fun loadData() {
        super.loadData()
        viewModel.observeEvents()
    }

    override fun bindViewModel() {
        super.bindViewModel()
        // A true value from visible hides the tab strip.
        viewModel.visible.observe(viewLifecycleOwner) { hide ->
            binding.lytTaber.isVisible = !hide
        }
        // Each emitted value is treated as a tab label, and the pager moves to that label's
        // position. A change of page then runs showTab through onPageSelected.
        viewModel.topicId.observe(viewLifecycleOwner) { tag ->
            binding.viewPager.currentItem = labels.indexOf(tag)
        }
    }
}
