/*
 * Shows a bottom-sheet dialog that lists the user's relation boxes for one room and lets them act
 * on each entry. loadData shows a loading state, hides the list sections and asks the view model
 * to load by room id, and the observer in initObserver then shows either the content or a warning.
 * Clicking the warning and calling scheduleRetry both run loadData again. Item clicks come back
 * through RelationClickListener and branch on the button type to open a deep link, show a toast,
 * or ask for confirmation before navigating. onStart sizes the window to full width and 70% of
 * screen height, pinned to the bottom.
 */
package com.lorrenia.live.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.live.component.MyRelationBoxComponent
import com.lorrenia.live.model.MyRelationBoxListBean
import com.lorrenia.live.model.RelationBoxItem
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.applyHighlightSpan
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.flipForRtl
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.spToPx
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import ky.MyRelationBoxListBinding
import gz.MyRelationBoxViewModel
import pz0.SpacingItemDecoration
import x90.DeepLinkRouter

class MyRelationBoxListDialogFragment :
    MVVMBaseDialogFragment<MyRelationBoxListBinding>(),
    MyRelationBoxComponent.RelationClickListener {

    companion object {
        /**
         * A null roomId is stored as 0 under "room_id", the key loadData reads back.
         */
        fun newInstance(roomId: Long? = 0L): MyRelationBoxListDialogFragment {
            val bundle = Bundle()
            bundle.putLong("room_id", roomId ?: 0)
            val fragment = MyRelationBoxListDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: MyRelationBoxViewModel by viewModels()
    private val adapter = LegoAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        MyRelationBoxListBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Passing this fragment into the component is how item clicks reach onRelationClick.
        adapter.x(MyRelationBoxComponent(this))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(0, 0, 0, 6.dpToPx()))
        binding.recyclerView.adapter = adapter
        binding.ivBack.flipForRtl()
        binding.ivBack.setOnDebouncedClick {
            dismissAllowingStateLoss()
        }
        binding.ivRecord.setOnDebouncedClick {
            viewModel.recordUrl()?.let { url ->
                DeepLinkRouter.open(context, url)
            }
        }
        binding.ivRule.setOnDebouncedClick {
            viewModel.ruleUrl()?.let { url ->
                DeepLinkRouter.open(context, url)
            }
        }
        binding.contentContainer.setBackgroundColor(Color.TRANSPARENT)
        binding.contentContainer.setWarmingBackground(Color.TRANSPARENT)
        binding.contentContainer.setWarningFeedBackTextView(ResourceUtils.getColor(R.color.M1))
        // The warning state's click is the retry path for a failed or empty load.
        binding.contentContainer.setWarningClickListener {
            loadData()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // A null value shows the warning text; a non-null value goes to showContent, so one of the
        // two states always replaces the loading indicator.
        viewModel.relationBoxData().observe(viewLifecycleOwner) {
            it?.also {
                showContent(it)
            } ?: binding.contentContainer.showWarning(ResourceUtils.getString(R.string.ML))
        }
    }

    private fun showContent(data: MyRelationBoxListBean) {
        binding.contentContainer.showContent()
        // These lines restore the views loadData hid. ivRule and ivRecord are only ever made
        // visible here and are never hidden in this file.
        binding.ivRule.visibility = View.VISIBLE
        binding.ivRecord.visibility = View.VISIBLE
        binding.rlytSubTitle.visibility = View.VISIBLE
        binding.ivGold.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        adapter.q(data.items)
        binding.tvSubTitle.text = data.subTitle

        // The title is replaced only when both title and its text are non-null; otherwise tvTitle
        // keeps whatever it showed before.
        data.title?.apply {
            this.text?.let { text ->
                val spanText = SpannableStringBuilder(text)
                // Each map entry is highlighted with the same fixed color and an 18sp size; a null
                // map leaves the plain text unstyled.
                replaceMap?.let { map ->
                    map.entries.forEach {
                        spanText.applyHighlightSpan(
                            it.key,
                            it.value,
                            ColorUtils.parseColor("#FFFFA406"),
                            18.spToPx(),
                            1
                        )
                    }
                }
                binding.tvTitle.text = spanText
            }
        }
    }

    override fun loadData() {
        super.loadData()
        binding.contentContainer.showLoading()
        binding.rlytSubTitle.visibility = View.GONE
        binding.ivGold.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        // Missing arguments fall back to room 0, the same default newInstance stores for a null
        // id.
        viewModel.loadRelationBox(arguments?.getLong("room_id") ?: 0)
        // If the fragment is detached, this returns before the background image and the analytics
        // event, so the event is logged only while a context exists.
        val context = context ?: return
        // Glide is started only for a live context.
        if (isContextAlive(context)) {
            Glide.with(context).asBitmap().load(LiveR.drawable.q)
                .into(NinePatchTransformation(context, binding.ivBackground))
        }
        AnalyticsTracker2.logEvent("voice_voiceroom_my_relationship_page_show")
    }

    /**
     * Posting defers loadData to the view's message queue. If the view is already gone, nothing
     * runs.
     */
    fun scheduleRetry() {
        view?.post {
            loadData()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = this.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // For example, a screen height of 2000 px gives a dialog height of 1400 px.
            params.height = (ScreenUtils.getScreenHeight() * .7).toInt()
            params.gravity = Gravity.BOTTOM
            this.attributes = params
            val width = params.width
            val height = params.height
            setLayout(width, height)
            // A transparent window background lets the nine-patch background loaded in loadData
            // show through.
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onRelationClick(model: RelationBoxItem) {
        // Type 1 navigates and closes the dialog, 2 shows a toast chosen by inRoom, 3 asks for
        // confirmation, and 4 shows a fixed toast. A null or any other type does nothing.
        when (model.button?.type) {
            1 -> {
                DeepLinkRouter.open(context, model.button?.deepLink)
                dismissAllowingStateLoss()
            }
            2 -> {
                // inRoom values 1 and 4 share a message. Values outside 1 to 4 show no toast.
                when (model.inRoom) {
                    1, 4 -> {
                        ToastUtils.show(R.string.g60)
                    }
                    3 -> {
                        ToastUtils.show(R.string.c60)
                    }
                    2 -> {
                        ToastUtils.show(R.string.mt)
                    }
                }
            }
            3 -> {
                showRelationDialog(model.relation?.toName, model.button?.deepLink)
            }
            4 -> {
                ToastUtils.show(R.string.f60)
            }
        }
    }

    /**
     * nickName is formatted into the message as given, including null.
     */
    private fun showRelationDialog(nickName: String?, deeplink: String?) {
        context?.apply {
            SMAlertDialog.Builder(this)
                .setTitleText(ResourceUtils.getString(R.string.e60))
                .setMessageText(
                    ResourceUtils.formatString(R.string.d60, nickName)
                )
                .setPositiveButtonText(
                    ResourceUtils.getString(R.string.Ah0)
                ) { dialog, _ ->
                    dialog.dismiss()
                    // The list dialog is closed before the deep link opens, so it does not stay
                    // open underneath the target screen.
                    dismissAllowingStateLoss()
                    DeepLinkRouter.open(context, deeplink)
                }
                .setNegativeButtonText(ResourceUtils.getString(R.string.c)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }
}
