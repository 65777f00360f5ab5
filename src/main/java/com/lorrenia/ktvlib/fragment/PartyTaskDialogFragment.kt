/*
 * Shows a room's party task as a dialog: the room passed through the arguments bundle is read
 * lazily, its id drives a view model load, and two LiveData streams drive the UI. Request status
 * toggles a loading view and dismisses on failure, while task info fills the title, level badge,
 * progress bar, completion condition, rank avatars and the go button. Theme colour and dark mode
 * come from the argument room's task theme, while level, progress and rank data come from the
 * loaded task info, so both must be present for a full view. The window is made transparent and
 * sized in onStart.
 */
package com.lorrenia.ktvlib.fragment

import a6.i_2
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.viewmodel.PartyTaskViewModel
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.handleBackPressed
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.TaskInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.core.view.CircleImageView
import events.PartyTaskClickEvent
import imageloader.ImageLoader
import router.DeepLinkRouter
import span.IconImageSpan
import viewbinding.PartyTaskDialogBinding

class PartyTaskDialogFragment : MVVMBaseDialogFragment<PartyTaskDialogBinding>() {

    companion object {
        /**
         * Uses showNow, so the transaction runs synchronously and the fragment is attached when
         * this returns; the room travels under the "data" key that room reads back.
         */
        fun show(fm: FragmentManager, roomBean: RoomBean) {
            val args = Bundle().apply {
                putParcelable("data", roomBean)
            }
            PartyTaskDialogFragment().apply {
                arguments = args
            }.showNow(fm, "PartyTaskDialogFragment")
        }
    }

    /**
     * Null when the fragment was created without arguments; callers then fall back to room id 0L.
     */
    private val room by lazy { arguments?.getParcelable<RoomBean>("data") }

    private val viewModel by viewModels<PartyTaskViewModel>()

    /**
     * Filled only by resetAvatars, which must run before any avatar is indexed.
     */
    private val avatarViews by lazy { arrayListOf<CircleImageView>() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PartyTaskDialogBinding {
        return PartyTaskDialogBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // setCancelable(false) is called after setCanceledOnTouchOutside(true) on the same dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)
        handleBackPressed { true }
        return dialog
    }

    override fun initData() {
        super.initData()
        // A missing room still triggers a load, using id 0.
        viewModel.loadTaskInfo(room?.id ?: 0L)
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.reqStatus.observe(viewLifecycleOwner) { handleReqStatus(it) }
        viewModel.taskInfo.observe(viewLifecycleOwner) { bindTaskInfo(it) }
    }

    private fun handleReqStatus(it: ReqStatusBean) {
        // LOADING and SUCCESS only toggle the loading view; FAIL also closes the dialog, and any
        // other state is ignored.
        when (it.state) {
            ReqState.LOADING -> {
                showLoadingDialog()
            }
            ReqState.SUCCESS -> {
                hideLoadingDialog()
            }
            ReqState.FAIL -> {
                hideLoadingDialog()
                if (!it.message.isNullOrEmpty()) {
                    ToastUtils.show(it.message)
                }
                // The state-loss variant lets the dismissal run even if the host has already saved
                // its state.
                dismissAllowingStateLoss()
            }
            else -> {
            }
        }
    }

    private fun showLoadingDialog() {
        val loadingView: View = binding.loading
        loadingView.isVisible = true
    }

    private fun hideLoadingDialog() {
        val loadingView: View = binding.loading
        loadingView.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    private fun bindTaskInfo(taskInfoBean: TaskInfoBean?) {
        // A null payload leaves the task root hidden, since it is made visible only below.
        val info = taskInfoBean ?: return
        // Black is passed as the fallback colour for a missing or unparsable theme colour; that
        // one colour tints the title, level badge, progress bar, condition text and rank title.
        val color = ColorUtils.parseColor(room?.task?.themeStyle?.themeColor, Color.BLACK)
        // Theme mode 2 is treated as dark, which only switches the title to white.
        val isDark = room?.task?.themeStyle?.themeMode == 2
        binding.apply {
            clTaskRoot.isVisible = true
            btnClose.isVisible = true
            btnClose.setOnDebouncedClick {
                dismissAllowingStateLoss()
            }

            if (ResourceUtils.isRtl()) {
                // Mirrors the background horizontally in right-to-left layouts.
                ivBackground.scaleX = -1f
            }
            val ivBackground: ImageView = ivBackground
            val isValidContext = ivBackground.context.isContextValid()
            if (isValidContext) {
                // The bitmap is delivered to NinePatchTransformation as the target, with the
                // placeholder shown while loading and on error.
                Glide.with(ivBackground)
                    .asBitmap()
                    .load(room?.task?.themeStyle?.bgImgUrl)
                    .placeholder(R.drawable.party_task_bg_placeholder)
                    .error(R.drawable.party_task_bg_placeholder)
                    .into(NinePatchTransformation(requireContext(), ivBackground))
            }
            val ivTitleTopRight: ImageView = ivTitleTopRight

            // 加载右侧照片
            ImageLoader.loadImage(ivTitleTopRight, room?.task?.themeStyle?.bgRightImgUrl)
            // 加载等级图片
            ImageLoader.loadImage(ivMiddle, room?.task?.themeStyle?.levelImgUrl)

            // 设置标题颜色
            tvTitle.setTextColor(
                if (isDark) {
                    Color.WHITE
                } else {
                    color
                }
            )

            // 设置圆角背景
            llLevel.background = createRoundBackground(color)

            // 设置等级颜色
            tvLevel.apply {
                setTextColor(color)
                // With no task the level reads "null" after the label.
                text = "${ResourceUtils.getString(SharedR.string.party_task_level)} ${info.task?.level}"
            }

            // 设置进度
            pbProgress.apply {
                progressDrawable = createProgressDrawable(color)
                // Without a task the bar falls back to max 100 and progress 0, while the text
                // below shows "null/null".
                max = info.task?.total ?: 100
                progress = info.task?.progress ?: 0
                secondaryProgress = 0
            }

            tvProgress.text = "${info.task?.progress}/${info.task?.total}" // 设置进度展示
            tvCurrentTaskCompleteCondition.apply { // 设置任务完成条件
                // Remaining count is total minus progress, e.g. total 10 and progress 3 give 7; a
                // missing field counts as 0.
                val failInfo = ResourceUtils.getString(
                    SharedR.string.party_task_remaining_count,
                    (info.task?.total ?: 0) - (info.task?.progress ?: 0)
                )
                val currentLevelInfo = ResourceUtils.getString(SharedR.string.party_task_condition_tail)
                setConditionText(this, failInfo, currentLevelInfo, info.task?.levelImg)
                setTextColor(color)
            }

            // Rank block is shown only when there is a rank bean with a non-empty avatar list.
            if (info.taskRankBean == null || info.taskRankBean?.rankAvatarList.isNullOrEmpty()) {
                clTaskRanks.isVisible = false
            } else {
                clTaskRanks.apply {
                    isVisible = true
                    setOnDebouncedClick {
                        // Sends message code 810077 with the rank deeplink through the controller
                        // of this room.
                        KtvRoomManager.getRoomController(room?.id ?: 0L)
                            .sendMessage(810077, info.taskRankBean?.deeplink)
                        AnalyticsTracker.track("voice_voiceroom_partytaskpopup_click")
                    }
                }

                // 设置排行标签
                ImageLoader.loadImage(ivRank, room?.task?.themeStyle?.rankImgUrl)

                tvRankTitle.setTextColor(color)

                // 设置排行
                resetAvatars()
                clRankUsersAvatar.apply {
                    isVisible =
                        info.taskRankBean?.rankAvatarList.isNullOrEmpty().not()
                    info.taskRankBean?.rankAvatarList?.let { list ->
                        list.take(3).forEachIndexed { index, s ->
                            avatarViews[index].run {
                                isVisible = true
                                ImageLoader.loadImage(this, s)
                            }
                        }
                    }
                }
            }

            btnGo.setOnDebouncedClick {
                ra0.e_2.c().e(PartyTaskClickEvent())
                val fragmentActivity = activity
                // The redirect opens only when the activity is usable and the room has a task and
                // a non-empty redirect URL; dismissal and tracking below happen either way.
                if (fragmentActivity != null && !ActivityUtils.isActivityInvalid(fragmentActivity)) {
                    if (room != null && room?.task != null && !TextUtils.isEmpty(room?.taskRedirectUrl)) {
                        val redirectUrl = room?.taskRedirectUrl ?: ""
                        // Token substitution, e.g. "x?t=TASKID&l=LEVEL&r=ROOMID" with task 5,
                        // level 2, room 9 becomes "x?t=5&l=2&r=9"; a null field is inserted as
                        // "null".
                        val url = redirectUrl.replace("TASKID", room?.task?.taskId.toString())
                            .replace("LEVEL", room?.task?.level.toString())
                            .replace("ROOMID", room?.id.toString())
                        DeepLinkRouter.open(fragmentActivity, url)
                    }
                }
                dismiss()
                AnalyticsTracker.trackWithParams(
                    "voice_voiceroom_familytaskpopup_click",
                    AnalyticsTracker.EventBuilder().put("task_type", room?.task?.themeStyle?.templateType ?: 0)
                )
            }
        }
        // The show event fires once per task info emission, after the views are bound.
        AnalyticsTracker.trackWithParams(
            "voice_voiceroom_familytaskpopup_show",
            AnalyticsTracker.EventBuilder().put("task_type", room?.task?.themeStyle?.templateType ?: 0)
        )
    }

    /**
     * Builds the condition as head text, level icon, tail text, setting the text asynchronously
     * once the icon load finishes.
     */
    private fun setConditionText(
        textView: TextView,
        headStr: String,
        tailStr: String,
        currentLevelImg: String?
    ) {
        if (context.isContextValid()) {
            // Glide.with(this) ties the load to this fragment's lifecycle.
            Glide.with(this)
                .asBitmap()
                .load(currentLevelImg)
                .dontAnimate()
                .into(object : i_2<Bitmap>() {
                    override fun onLoadFailed(failDrawable: Drawable?) {
                        // Without an icon, three spaces stand in its place between head and tail.
                        val spanStr = SpannableStringBuilder().apply {
                            append(headStr)
                            append("   ")
                            append(tailStr)
                        }
                        // Both branches apply the same 1.2x line spacing so the text lays out
                        // alike with or without the icon.
                        textView.setLineSpacing(0f, 1.2f)
                        textView.text = spanStr
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: d_2<in Bitmap>?
                    ) {
                        // Skips the update if the fragment has lost its activity by the time the
                        // bitmap arrives.
                        if (activity != null) {
                            val drawable = BitmapDrawable(resource)
                            val span = createIconSpan(drawable)
                            val spanStr = SpannableStringBuilder().apply {
                                append(headStr)
                                append(span)
                                append(tailStr)
                            }
                            textView.setLineSpacing(0f, 1.2f)
                            textView.text = spanStr
                        }
                    }
                })
        }
    }

    // 生成 18dp 大小的图标 span
    private fun createIconSpan(drawable: Drawable): SpannableString {
        // The single space is the character the icon span replaces.
        val spannable = SpannableString(" ")
        val size = DensityUtils.dip2px(18f)
        // Bounds must be set because the span draws the drawable at its bounds; 18dp square in
        // pixels.
        drawable.setBounds(0, 0, size, size)
        // Span covers exactly that one character, and exclusive flags keep text typed next to it
        // from joining the span.
        spannable.setSpan(IconImageSpan(drawable, -1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun createRoundBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            // Alpha 50 of 255 gives about 20% opacity, so the badge is a faint tint of the theme
            // colour.
            alpha = 50
            cornerRadius = dp2px(7).toFloat()
        }
    }

    private fun createProgressDrawable(color: Int): Drawable {
        val bgDrawable = GradientDrawable().apply {
            setColor(Color.TRANSPARENT)
        }
        // The fill's rounded shape is cut by the ClipDrawable, which shows a width share matching
        // the bar's progress level.
        val fgDrawable = GradientDrawable().apply {
            cornerRadius = dp2px(5).toFloat()
            setColor(color)
        }
        val progressDrawables = arrayOf<Drawable>(
            bgDrawable,
            ClipDrawable(fgDrawable, Gravity.START, ClipDrawable.HORIZONTAL)
        )
        return LayerDrawable(progressDrawables).apply {
            // These ids let ProgressBar find the track and progress layers in the layer list.
            setId(0, android.R.id.background)
            setId(1, android.R.id.progress)
        }
    }

    private fun resetAvatars() {
        binding.apply {
            avatar1.isVisible = false
            avatar2.isVisible = false
            avatar3.isVisible = false
            avatarViews.clear()
            avatarViews.add(avatar1)
            avatarViews.add(avatar2)
            avatarViews.add(avatar3)
        }
    }

    override fun onStart() {
        // Transparent window background lets the layout's own background shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is screen width minus 60dp, e.g. a 1080px screen at density 3 gives 900px; height
        // wraps the content.
        dialog?.window?.setLayout(ScreenUtils.getScreenWidth() - dp2px(60), WindowManager.LayoutParams.WRAP_CONTENT)
        super.onStart()
    }
}
