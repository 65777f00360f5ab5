/*
 * Hosts the number-bomb game panel inside a party room. The view model's notify data decides which
 * game child fragment sits in the wrap view's game container, and its request status drives a
 * blocking loading dialog. Handler messages, RxBus events and wrap-view callbacks all feed the
 * same few methods, so a start request from any source first reveals the panel and then asks the
 * view model. The wrap view is built lazily by ensureWrapView and is dropped only by resetGame,
 * which also clears the child fragments, both dialogs, the popup and the view-model game state.
 * isHidden records a fold, so a later rebuild of the wrap view keeps the container hidden until
 * the panel is shown again.
 */
package com.lorrenia.ktvlib.feature.numberbomb

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.fragment.app.b
import androidx.fragment.app.g
import androidx.fragment.app.l
import androidx.fragment.app.r
import androidx.fragment.app.t
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import anim.NumberBombAnimHelper

import k5.AnimatedImageDrawable

import bombevent.NumberBombResetEvent
import bombevent.NumberBombStartGameEvent

import bus.RxBus

import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R as KtvR
import com.lorrenia.ktvlib.feature.numberbomb.dialog.NumberBombFinishConfirmDialog
import com.lorrenia.ktvlib.feature.numberbomb.dialog.NumberBombStartCountDownFragment
import com.lorrenia.ktvlib.feature.numberbomb.fragment.NumberBombTriggerFragment
import com.lorrenia.ktvlib.feature.numberbomb.view.NumberBombWrapView
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.collapseHeight
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.expandHeight
import com.lorrenia.quasato.core.toolkit.ext.ContextExt.isNetworkAvailable
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.doOnAnimationEnd
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.numberbomb.NumberBombNotifyBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R

import databinding.NumberBombBinding

import event.NumberBombEvent

import imagetarget.ViewImageTarget

import popup.MorePopupHelper

import role.RoleHelper

import router.DeepLinkRouter

import scheduler.RxSchedulers

import user.CurrentUserIdProvider

import viewmodel.NumberBombViewModel

import widget.LoadingDialog

/**
 * Implements both the wrap view's action listener and the count-down listener, so clicks and the
 * count-down's completion report back here; the view and dialog fields are nullable and are
 * checked before each use.
 */
internal class NumberBombFragment : PartyBaseFragment(), NumberBombWrapView.ActionListener,
    NumberBombStartCountDownFragment.CountDownListener {
    /**
     * Lazy, so createViewModel runs on first use rather than when the fragment is constructed.
     */
    private val viewModel: NumberBombViewModel by lazy {
        this@NumberBombFragment.createViewModel(NumberBombViewModel::class.java)
    }
    private var binding: NumberBombBinding? = null
    /**
     * Null until ensureWrapView builds it, and null again after resetGame. Every game child
     * fragment is placed in its gameContainer, so the wrap view must exist before any game
     * transaction.
     */
    private var wrapView: NumberBombWrapView? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Kept so dismissCountDown can remove the count-down fragment, either when it reports
     * completion or when the game resets.
     */
    private var countDownFragment: NumberBombStartCountDownFragment? = null
    private var finishConfirmDialog: NumberBombFinishConfirmDialog? = null

    /** 是否隐藏了入口，需要在用户点击开始游戏的时候显示出来 */
    private var isHidden = false

    /**
     * Held so resetGame can dismiss the popup that onMoreClick opened.
     */
    private var morePopup: PopupWindow? = null

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        binding = NumberBombBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * Routes handler messages by code after the base class has seen them. 700103 carries a user
     * list in obj, 780021 starts a game, 940002 reveals the panel and 940003 opens the settings;
     * other codes are ignored here.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            700103 -> {
                // A safe cast, so an obj of another type is ignored instead of throwing. The
                // element type is not checked at runtime.
                val list = msg.obj as? MutableList<UserInfo>
                if (list != null) {
                    onUserListUpdate(list)
                }
            }
            780021 -> {
                onStartGameClick()
            }
            940002 -> {
                showWrapWithAnimation()
            }
            940003 -> {
                showGameSetting()
            }
        }
    }

    private fun refreshWrapView() {
        // Passes null for the icon, while ensureWrapView passes the room's headIcon; only the
        // owner flag is read again from the view model.
        wrapView?.updateHeader(null, viewModel.isOwner())
    }

    /**
     * true builds and shows a dialog that the user cannot cancel. false dismisses the stored
     * dialog and clears the field, and does nothing when none is stored.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(false)
                show()
            }
        } else {
            loadingDialog?.run {
                dismiss()
                loadingDialog = null
            }
        }
    }

    /**
     * Stops a running animated drawable and hides and empties the animation image, so a stop
     * animation from an earlier notify does not carry into the next state.
     */
    private fun clearAnimationView() {
        wrapView?.animationView?.let { imageView ->
            val drawable = imageView.drawable
            if (drawable is AnimatedImageDrawable) {
                drawable.stop()
            }
            // Skips the view work when the image is already not VISIBLE and holds no drawable.
            if (imageView.visibility == View.VISIBLE || imageView.drawable != null) {
                imageView.setGone()
                imageView.setImageDrawable(null)
            }
        }
    }

    private fun onNotify(bean: NumberBombNotifyBean?) {
        if (bean == null) {
            return
        }
        dispatchNotify(bean)
    }

    /**
     * Every non-null notify first clears the animation view, then the type picks the panel. 0
     * shows the init fragment, 3 shows the start fragment plus the count-down, and 6 shows the
     * trigger fragment with the stop animation. 1, 2 and 8 only refresh the header, 10 shows a
     * toast and resets, and any other type only clears the animation.
     */
    private fun dispatchNotify(bean: NumberBombNotifyBean?) {
        if (bean == null) {
            return
        }
        clearAnimationView()
        when (bean.type) {
            0 -> {
                // The tag check keeps a repeated type-0 notify from adding a second init fragment
                // while one is already present.
                if (childFragmentManager.findFragmentByTag("NumberBoomGameInitFragment") == null) {
                    // 切换到初始化界面
                    ensureWrapView()
                    val wrap = wrapView
                    if (wrap != null) {
                        val initFragment = createFragment(NumberBoomGameInitFragment::class.java)
                        childFragmentManager.beginTransaction().t(wrap.gameContainer.id, initFragment, "NumberBoomGameInitFragment")
                            .l()
                    }
                }
            }
            1, 2, 8 -> {
                refreshWrapView()
            }
            3 -> {
                // 倒计时
                if (bean.fromRestore == false) {
                    showCountDown(bean)
                }
                if (childFragmentManager.findFragmentByTag("NumberBoomGameStartFragment") == null) {
                    ensureWrapView()
                    val wrap = wrapView
                    if (wrap != null) {
                        val initFragment = createFragment(NumberBoomGameStartFragment::class.java)
                        childFragmentManager.beginTransaction()
                            .t(wrap.gameContainer.id, initFragment, "NumberBoomGameStartFragment")
                            .l()
                    }
                }
            }
            6 -> {
                // 引爆
                if (childFragmentManager.findFragmentByTag("NumberBombTriggerFragment") == null) {
                    ensureWrapView()
                    val wrap = wrapView
                    if (wrap != null) {
                        val initFragment = NumberBombTriggerFragment.newInstance(roomId)
                        // clearAnimationView at the top of dispatchNotify has just emptied the
                        // image, so the stop animation starts from a blank view.
                        playStopAnimation()
                        childFragmentManager.beginTransaction()
                            .t(wrap.gameContainer.id, initFragment, "NumberBombTriggerFragment")
                            .l()
                    }
                }
            }
            10 -> {
                // After the toast, resetGame tears down the whole panel; the next type-0 notify
                // rebuilds the wrap view from scratch.
                ToastUtils.show(R.string.Hs)
                resetGame()
            }
        }
    }

    /**
     * Returns early when there is no wrap view, no animation image or no stopAnimation value. The
     * load goes through ImageLoadTarget, which plays an animated result once.
     */
    private fun playStopAnimation() {
        val wrap = wrapView ?: return
        val animImage = wrap.animationView ?: return
        try {
            val animUri = getRoomData().getRoomExtraBean()?.numberBombInfo?.stopAnimation ?: return
            animImage.setVisible()
            // Glide is requested only when the network check passes; otherwise glide is null and
            // the safe calls skip the load.
            val glide = if (isNetworkAvailable(context)) {
                Glide.with(this)
            } else {
                null
            }
            glide?.load(animUri)?.into(ImageLoadTarget(animImage))
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the count-down only when the view is alive, a wrap view exists and the wrap container
     * is not folded to INVISIBLE.
     */
    private fun showCountDown(bean: NumberBombNotifyBean) {
        if (!isViewAlive()) {
            return
        }
        if (wrapView == null) {
            return
        }
        if (binding?.wrapContainer?.visibility == View.INVISIBLE) {
            return
        }
        // showTimestamp is compared in seconds, and a missing value becomes 0, which any positive
        // server time exceeds. Example: a server time of 125000 ms gives 125 s, which is past a
        // showTimestamp of 120, so the method returns; at 120000 ms the seconds are equal and the
        // count-down still shows.
        val showTimestamp = bean.showTimestamp ?: 0L
        // 服务器时间（秒）已超过展示时间则不再显示倒计时
        val serverSeconds = ServerClock.getServerTime() / 1000
        if (serverSeconds > showTimestamp) {
            return
        }
        val container = binding?.countDownContainer ?: return
        // The fragment gets this fragment as its listener so onCountDownFinished can remove it;
        // the field is kept for dismissCountDown.
        countDownFragment = NumberBombStartCountDownFragment.newInstance(bean, this)
        childFragmentManager.beginTransaction()
            .t(container.id, countDownFragment!!, "NumberBombStartCountDownFragment")
            .l()
    }

    /**
     * Idempotent: the wrap view is built once per game and reused until resetGame clears the
     * field.
     */
    private fun ensureWrapView() {
        if (wrapView != null) {
            return
        }
        val headIcon = getRoomData().getRoomExtraBean()?.numberBombInfo?.headIcon
        activity?.apply {
            val wrapContainer = binding?.wrapContainer?.apply {
                // Leaves a folded container as it is, so a rebuild does not undo the fold.
                if (!isHidden) {
                    visibility = View.VISIBLE
                }
                // Clears any old content so the container holds a single wrap view.
                removeAllViews()
            } ?: return
            wrapView = NumberBombWrapView(this).apply {
                setListener(this@NumberBombFragment)
                updateHeader(headIcon, viewModel.isOwner())
            }
            wrapContainer.addView(wrapView)
            // The show event fires each time a new wrap view is built, not on every reveal.
            AnalyticsTracker.track(
                "voice_voiceroom_numberbomb_homepage_show",
                AnalyticsTracker.Params().put("role", RoleHelper.getRole(roomBean()))
            )
        }
    }

    // 移除游戏界面
    private fun removeGameFragments() {
        // Only child fragments whose container id equals the game container's id are removed.
        // Fragments in other containers, such as the count-down, are left to their own dismiss
        // methods.
        val gameContainerId = wrapView?.gameContainer?.id ?: return
        val fragManager = childFragmentManager
        val fragmentsToRemove = fragManager.fragments.filter { it.id == gameContainerId }
        // Returns early so no empty transaction is built.
        if (fragmentsToRemove.isEmpty()) {
            return
        }
        val transaction = fragManager.beginTransaction()
        for (fragment in fragmentsToRemove) {
            transaction.r(fragment)
        }
        transaction.l()
    }

    /**
     * Order matters: the game fragments are removed while wrapView still exists, because their
     * container id is read from it. Only then is the wrap view released and dropped.
     */
    private fun resetGame() {
        removeGameFragments()
        if (wrapView != null) {
            wrapView?.release()
            wrapView?.clearAnimation()
        }
        binding?.wrapContainer?.removeAllViews()
        wrapView = null
        dismissCountDown()
        dismissFinishDialog()
        // Resetting isHidden lets the next ensureWrapView show the container again.
        isHidden = false
        viewModel.clearGame()
        morePopup?.dismiss()
        morePopup = null
    }

    /**
     * Picks one of two strings by the current notify type: types 0 to 2 get one and every other
     * type gets the other. With no notify data the message is empty.
     */
    private fun getFinishMessage(): String {
        val detailBean = viewModel.getNotifyData().value ?: return ""
        return if (detailBean.type in 0..2) {
            ResourceUtils.getString(R.string.Ks)!!
        } else {
            ResourceUtils.getString(R.string.Js)!!
        }
    }

    /**
     * Each subscription is registered through addDisposable and observed on the main scheduler, so
     * the handlers may touch views. A start-game event takes the same path as message 780021.
     */
    private fun subscribeEvents() {
        addDisposable(RxBus.getInstance().toObservable(NumberBombResetEvent::class.java).observeOn(RxSchedulers.main()).subscribe {
            viewModel.reset()
        })
        addDisposable(RxBus.getInstance().toObservable(NumberBombEvent::class.java).observeOn(RxSchedulers.main()).subscribe {
            refreshWrapView()
        })
        addDisposable(RxBus.getInstance().toObservable(NumberBombStartGameEvent::class.java).observeOn(RxSchedulers.main()).subscribe {
            onStartGameClick()
        })
    }

    /**
     * Opens the record page only when the room supplies a non-empty link; the click is tracked
     * either way.
     */
    override fun onRecordClick() {
        val h5Url = getRoomData().getRoomExtraBean()?.numberBombInfo?.h5GameRecord
        if (!h5Url.isNullOrEmpty()) {
            DeepLinkRouter.open(context, h5Url)
        }
        AnalyticsTracker.track(
            "voice_voiceroom_numberbomb_homepagebutton_click",
            AnalyticsTracker.Params().put("role", RoleHelper.getRole(roomBean())).putString("class", "rcord")
        )
    }

    override fun onQuestionClick() {
        val h5Url = getRoomData().getRoomExtraBean()?.numberBombInfo?.h5Url
        if (!h5Url.isNullOrEmpty()) {
            // Hands the rules link on as message 810008 instead of opening it here, unlike
            // onRecordClick.
            sendMessage(810008, h5Url)
        }
        AnalyticsTracker.track(
            "voice_voiceroom_numberbomb_homepagebutton_click",
            AnalyticsTracker.Params().put("role", RoleHelper.getRole(roomBean())).putString("class", "rule")
        )
    }

    /**
     * The popup's first action reuses onQuestionClick, so choosing it also logs the rule-click
     * event; the second action opens the finish dialog.
     */
    override fun onMoreClick(view: View) {
        morePopup = MorePopupHelper.show(
            view,
            {
                onQuestionClick()
            },
            {
                showFinishDialog()
                AnalyticsTracker.track(
                    "voice_voiceroom_numberbomb_homepagebutton_click",
                    AnalyticsTracker.Params().put("role", RoleHelper.getRole(roomBean())).putString("class", "close")
                )
            }
        )
    }

    override fun onCountDownFinished() {
        // 倒计时结束
        dismissCountDown()
    }

    /**
     * Clears the field only after a removal, so a count-down fragment that is not added keeps its
     * reference.
     */
    private fun dismissCountDown() {
        val cd = countDownFragment
        if (cd != null && cd.isAdded) {
            childFragmentManager.beginTransaction()
                .r(cd)
                .l()
            countDownFragment = null
        }
    }

    private fun dismissFinishDialog() {
        val cd = finishConfirmDialog
        if (cd != null && cd.isAdded) {
            // dismissAllowingStateLoss lets this run during a reset even after the fragment's
            // state has been saved.
            cd.dismissAllowingStateLoss()
            finishConfirmDialog = null
        }
    }

    private fun showFinishDialog() {
        if (!isViewAlive()) {
            return
        }
        // newInstance may return null; then nothing is shown and the field becomes null.
        finishConfirmDialog =
            NumberBombFinishConfirmDialog.newInstance(getFinishMessage())?.also { dialog ->
                dialog.showDialogFragment(childFragmentManager, "NumberBombFinishConfirmDialog")
            }
    }

    /**
     * Reveals the folded panel only when the view model allows it and the container is not already
     * VISIBLE. With the tagged room host view present, it animates out from a 38 dp anchor on that
     * view; otherwise it expands the height over 250 ms.
     */
    private fun showWrapWithAnimation() {
        // 弹出入口
        val wrap = binding?.wrapContainer ?: return
        val hasStart = viewModel.canShowWrap()
        // canShowWrap is compared with true, so a null result also blocks the reveal.
        if (hasStart != true) {
            return
        }
        if (wrap.visibility == View.VISIBLE) {
            return
        }
        wrap.setVisible()
        // Cleared as soon as the container is visible, so later wrap rebuilds keep it shown.
        isHidden = false
        val hostView =
            activity?.window?.decorView?.findViewWithTag<View>("RoomAssemblyView")
        if (hostView != null) {
            wrap.startAnimation(
                NumberBombAnimHelper.createEnterAnimation(
                    NumberBombAnimHelper.createAnchor(hostView, 38.dp, 38.dp),
                    wrap
                )
            )
        } else {
            wrap.expandHeight(wrap.height, 250L, null)
        }
    }

    /**
     * The panel is revealed first, so even a refused start unfolds it; the toast reports the
     * refusal.
     */
    private fun onStartGameClick() {
        showWrapWithAnimation()
        if (!viewModel.canStartGame()) {
            ToastUtils.show(R.string.ft)
            return
        }
        viewModel.startGame()
    }

    /**
     * Unlike the other game fragments, this one uses custom animations and a plain commit with no
     * tag, so removeGameFragments finds it by container id instead.
     */
    private fun showGameSetting() {
        val wrap = wrapView ?: return
        val initFragment = createFragment(NumberBoomGameSettingFragment::class.java)
        try {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(KtvR.anim.e, 0, 0, KtvR.anim.f)
                .b(wrap.gameContainer.id, initFragment)
                .g(null)
                .commit()
        } catch (e: Exception) {
        }
    }

    /**
     * Refreshes the header only when the current user appears in the updated list; otherwise the
     * update is ignored.
     */
    private fun onUserListUpdate(userList: List<UserInfo>) {
        val userInfo = CurrentUserIdProvider.currentUser()
        userList.firstOrNull { it.uid == userInfo.uid } ?: return
        wrapView?.updateHeader(null, viewModel.isOwner())
    }

    /**
     * Folds toward the same anchor used for revealing. On the animated path, hiding the container,
     * sending message 940001 and setting isHidden all wait until the animation ends.
     */
    override fun onFoldClick() {
        // 收起入口
        val wrapLayout = binding?.wrapContainer ?: return
        val hostView =
            activity?.window?.decorView?.findViewWithTag<View>("RoomAssemblyView")
        if (hostView != null) {
            val animation = NumberBombAnimHelper.createExitAnimation(
                NumberBombAnimHelper.createAnchor(hostView, 38.dp, 38.dp),
                wrapLayout
            )
            // The end work is posted through the host view rather than run inside the animation
            // callback.
            animation.doOnAnimationEnd { hostView?.postIfAttached { onHideAnimationEnd(wrapLayout) } }
            wrapLayout.startAnimation(animation)
        } else {
            wrapLayout.collapseHeight(wrapLayout.height, 250L, null)
        }
        AnalyticsTracker.track(
            "voice_voiceroom_numberbomb_homepagebutton_click",
            AnalyticsTracker.Params().put("role", RoleHelper.getRole(roomBean())).putString("class", "small")
        )
    }

    private fun onHideAnimationEnd(wrapLayout: FrameLayout?) {
        // INVISIBLE rather than GONE keeps the container's size, and showCountDown treats this
        // state as folded.
        wrapLayout?.setInvisible()
        sendMessage(940001)
        isHidden = true
    }

    /**
     * Observers and bus subscriptions start only after the view exists, since they use
     * viewLifecycleOwner and touch the binding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
        subscribeEvents()
    }

    private fun initViews() {

    }

    override fun onDestroyView() {
        // Stops any running enter or exit animation on the container before the view goes away.
        binding?.wrapContainer?.clearAnimation()
        super.onDestroyView()
    }

    private fun observeData() {

        // Every notify emission goes through onNotify, so the value present when observation
        // starts also builds the panel for a new view.
        viewModel.getNotifyData().observe(viewLifecycleOwner) { bean ->
            onNotify(bean)
        }
        viewModel.getReqStatus().observe(viewLifecycleOwner) { statusBean ->
            when (statusBean.state) {
                ReqState.LOADING -> {
                    showLoading(true)
                }
                ReqState.SUCCESS -> {
                    showLoading(false)
                }
                // A failure hides the loading dialog and shows the server message only when it is
                // non-empty.
                ReqState.FAIL -> {
                    if (statusBean.message?.isNotEmpty() == true) {
                        ToastUtils.showText(statusBean.message)
                    }
                    showLoading(false)
                }
                else -> {
                }
            }
        }

    }

    /**
     * Glide target for the stop animation. Only animated drawables are shown; each is set to play
     * one loop from the first frame, and the image hides itself when that loop ends. Any other
     * drawable is ignored.
     */
    private class ImageLoadTarget(private val imageView: ImageView) :
        ViewImageTarget<Drawable>(imageView) {


        override fun setResource(resource: Drawable?) {
            if (resource == null) {
                return
            }
            if (resource is AnimatedImageDrawable) {
                resource.setLoopCount(1)
                resource.registerAnimationCallback(
                    AnimationEndCallback(
                        resource,
                        imageView
                    )
                )
                resource.startFromFirstFrame()
                imageView.setImageDrawable(resource)
            }
        }

        private class AnimationEndCallback(
            private val drawable: Drawable,
            private val view: ImageView
        ) : Animatable2Compat.AnimationCallback() {
            /**
             * Unregisters itself before hiding the view, so the callback does not stay attached to
             * the drawable.
             */
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                (this.drawable as AnimatedImageDrawable)
                    .unregisterAnimationCallback(this)
                view.setGone()
            }
        }
    }

}
