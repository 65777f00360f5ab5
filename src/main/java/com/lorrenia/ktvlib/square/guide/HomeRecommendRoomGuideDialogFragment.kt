/*
 * Shows a full-screen, dimmed guide dialog built from a HomeRecommendRoomGuideRsp: a title, an
 * optional action button and a list of a description row followed by guide entries. Tapping the
 * button closes the dialog and, 500 ms later, posts the intro guide text on the EventBus. Tapping
 * an entry, reported through BannerGuideAdapter.GuideListener, closes it and, 500 ms later, opens
 * a MatchRoomDialog. The view model obtained in onAttach records tracking events for these
 * actions.
 */
package com.lorrenia.ktvlib.square.guide

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.component.BannerGuideAdapter
import com.lorrenia.ktvlib.component.DescItemAdapter
import com.lorrenia.ktvlib.dialog.MatchRoomDialog
import com.lorrenia.ktvlib.repository.HomeRecommendRoomGuideRepository.HomeRecommendRoomGuideRsp
import com.lorrenia.ktvlib.square.component.PartySquareEmptyAdapter
import com.lorrenia.ktvlib.viewmodel.PartyQuickStartViewModel
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnSafeClick
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import eventbus.EventBus
import app.ktv.event.TextContent
import viewbinding.RoomItemBinder

/**
 * 首页推荐房间引导浮层
 */
class HomeRecommendRoomGuideDialogFragment : CommonBaseDialogFragment(), BannerGuideAdapter.GuideListener {

    companion object {
        /**
         * model is lateinit and set only here, so an instance built any other way throws
         * UninitializedPropertyAccessException once bindContent reads it.
         */
        fun create(model: HomeRecommendRoomGuideRsp) = HomeRecommendRoomGuideDialogFragment().apply {
            this.model = model
        }
    }


    private lateinit var binding: RoomItemBinder
    private lateinit var model: HomeRecommendRoomGuideRsp
    private var viewModel: PartyQuickStartViewModel? = null


    private val getAdapter: LegoAdapter by lazy {
        LegoAdapter()
    }


    /**
     * 移除自己 真正移除浮层
     */
    private fun scheduleDismiss() {
        // After 500 ms the exit animation is started and the dialog dismissed within the same
        // runnable; a null dialog is skipped by the safe call.
        binding.root.postDelayed({
            val animation = AnimationUtils.loadAnimation(context, R.anim.c)
            binding.root.startAnimation(animation)
            dialog?.dismiss()
        }, 500L)
    }

    private fun bindContent() {
        // TextUtils.isEmpty treats null as empty, so a missing guideButton hides the button.
        if (!TextUtils.isEmpty(model.data?.entryGuide?.guideButton)) {
            binding.tvAction.visibility = View.VISIBLE
        } else {
            binding.tvAction.visibility = View.GONE
        }
        binding.tvAction.text = model.data?.entryGuide?.guideButton
        binding.tvTitle.text = model.data?.entryGuide?.title
        // The description row always comes first, even when desc is null; with three entry items
        // the list holds four elements.
        val items =
            mutableListOf<Any>(DescItemAdapter.DescModel(model.data?.entryGuide?.desc))
        model.data?.entryGuide?.items?.let {
            items.addAll(it)
        }
        getAdapter.u(items)
    }

    private fun setupViews() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        getAdapter.addComponent(DescItemAdapter())
        getAdapter.addComponent(BannerGuideAdapter(this@HomeRecommendRoomGuideDialogFragment))
        getAdapter.addComponent(PartySquareEmptyAdapter())
        binding.recyclerView.adapter = getAdapter
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.tvAction.setOnSafeClick {
            scheduleDismiss()
            // Inside run, this is the guide text. Nothing is posted when it is null, and the 500
            // ms delay matches the one before dismissal.
            model.data?.introGuide?.guideText?.run {
                TaskExecutor.postDelayed({
                    EventBus.getDefault().post(TextContent(this))
                }, 500L)
            }
            viewModel?.trackJustLookAround()
        }

        // The list is capped at 60% of the screen height; for example, 2000 px gives 1200 px.
        ScreenUtils.getScreenHeight()?.run {
            binding.recyclerView.setHeight((0.6 * this).toInt())
        }
        playEnterAnimation()
    }

    private fun openMatchRoom(country: String, desc: String, gender: Int, level: Int) {
        // Runs only while the fragment is attached to an activity. The match dialog's close
        // listener both dismisses it and records the close.
        activity?.run {
            val dialog = MatchRoomDialog.newInstance(country, desc, gender, level)
            dialog.showDialog(parentFragmentManager, "match_room_dialog")
            dialog.setCloseListener(object : MatchRoomDialog.CloseListener {
                override fun close() {
                    dialog.dismiss()
                    viewModel?.trackMatchClose(gender, level)
                }
            })
            viewModel?.trackMatch(gender, level)
        }

    }


    private fun playEnterAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.b)
        binding.root.startAnimation(animation)
    }

    override fun onGoClick(item: HomeRecommendRoomGuideRsp.GuideData.GuideEntry.GuideEntryItem) {
        scheduleDismiss()
        // The match dialog opens only when both tab and matchDesc are present, while the
        // enter-room tracking below runs in every case.
        item.tab?.let { country ->
            item.matchDesc?.let { desc ->
                binding.root.postDelayed({
                    openMatchRoom(
                        country,
                        desc,
                        item.roomMode,
                        item.subRoomMode
                    )
                }, 500L)
            }
        }

        viewModel?.trackEnterRoom(item.roomMode, item.subRoomMode)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and created in onAttach, so it exists before any click handler
        // uses it.
        viewModel = ViewModelProvider(this).get(PartyQuickStartViewModel::class.java)
    }


    public fun getGuideKey(): String{
        return "party_guide1"
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.c)
    }

    private fun onViewReady(){

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RoomItemBinder.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, so it is resized here to the full screen with
        // half-strength dimming behind it.
        dialog?.window?.let { window ->
            window.attributes.apply {
                dimAmount = 0.5f
                width = ScreenUtils.getScreenWidth()
                height = ScreenUtils.getScreenHeight()
                window.attributes = this
                window.setLayout(width, height)
            }

        }
        // Touches outside the dialog do not close it, which leaves the button and entry taps as
        // the ways out.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackEvent(
            getGuideKey(),
            "party_guide1",
            "",
            null
        )

        // Setup runs before bindContent so the adapter and its components are attached before
        // items arrive.
        setupViews()
        bindContent()
        onViewReady()
    }


}
