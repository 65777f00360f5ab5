/*
 * Runs a bottom sheet for PK punishment stickers: it either offers a horizontal list of stickers
 * to pick from or shows a result panel with the rival's and the local user's stickers.
 * onViewCreated binds the views, wires behaviour that depends on LiveConfig.isAuthorized(), then
 * asks the presenter to load data for the current PK id. The presenter answers through
 * showPunishProps, which fills the list, applies the anchors' stickers and picks the visible
 * panel. Tapping a sticker posts choosePkSticker; on success the result panel shows and
 * PunishListener is told. selectPropsId is the shared state, where 0 means no sticker chosen yet.
 */
package com.lorrenia.livelib.room.pk.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LivePkAnchorSticker
import com.lorrenia.livelib.bean.LivePkPunishPropsBean
import com.lorrenia.livelib.bean.LivePkPunishPropsChooseRequest
import com.lorrenia.livelib.room.PkStatsTracker
import com.lorrenia.livelib.room.pk.adapter.LivePkPunishPropsAdapter
import com.lorrenia.livelib.room.pk.component.LivePkPunishPropsComponent
import com.lorrenia.livelib.room.pk.presenter.LivePkPunishPresenterImpl
import com.lorrenia.quasato.user.UserManager
import o10.LivePkPunishContract
import com.lorrenia.livelib.room.view.LivePkPropsView
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.general.props.model.Props
import api.LiveHttpClient
import callback.ResponseCallback
import config.LiveConfig
import dialog.DialogUtils
import image.ImageLoader
import live.pk.LiveRoomController
import network.RxSchedulers
import settings.LivePkSettings
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.general.R as GeneralR

/**
 * Bottom sheet where the authorized user picks a punishment sticker after a PK, or views the
 * chosen stickers. Data comes from its presenter (LivePkPunishContract), and a choice is sent straight to the API.
 */
class LivePkPunishFragment :
    MVPDialogFragment<LivePkPunishContract.Presenter, LivePkPunishContract.View>(),
    LivePkPunishContract.View,
    LivePkPunishPropsComponent.OnPropsClickListener {

    companion object {
        /**
         * Bundle key for the preselected sticker id, written by newInstance and read back in
         * onCreate.
         */
        private const val KEY_SELECT_PROP_ID = "select_props_id"

        /**
         * A null selectedPropsId is stored as 0, the "nothing chosen" value. The listener is set
         * on the instance, not in the arguments, so a fragment recreated by the system starts with
         * no listener.
         */
        fun newInstance(selectedPropsId: Int?, listener: PunishListener?): LivePkPunishFragment {
            return LivePkPunishFragment().apply {
                val bundle = Bundle()
                bundle.putInt(KEY_SELECT_PROP_ID, selectedPropsId ?: 0)
                arguments = bundle
                punishListener = listener
            }
        }

        /**
         * The button index is ignored; any click on the instructions dialog just closes it.
         */
        private fun dismissDialog(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Id of the sticker the local user has applied; 0 until it comes from the arguments, from an
     * anchor sticker matching the local user, or from a successful choice. refreshViewState reads
     * it to pick the panel.
     */
    private var selectPropsId: Int = 0

    private lateinit var punishPropsLayout: View
    private lateinit var punishWaysLayout: View
    private lateinit var ivHelp: ImageView
    private lateinit var tvContent: TextView
    private lateinit var tvOtherWays: TextView

    private lateinit var chooseLayout: View
    private lateinit var ivRivalProps: LivePkPropsView

    private lateinit var resultLayout: View
    private lateinit var ivResultRivalProps: LivePkPropsView
    private lateinit var ivResultMyProps: ImageView
    private lateinit var ivResultRivalAvatar: AvatarView
    private lateinit var ivResultMyAvatar: AvatarView
    private lateinit var tvResultRivalText: TextView
    private lateinit var tvResultMyText: TextView

    private lateinit var autoShowLayout: View
    private lateinit var cbAutoShow: View

    private lateinit var ivPunishWaysBack: ImageView
    private lateinit var tvPunishWaysContent: TextView
    private var recyclerView: RecyclerView? = null
    /**
     * Created on first use, which is onViewCreated, so it exists before showProps can submit
     * items.
     */
    val propsAdapter by lazy { LivePkPunishPropsAdapter() }

    var punishListener: PunishListener? = null

    /**
     * Last data from the presenter; null until showPunishProps runs, and the help and other-ways
     * clicks check it before showing anything.
     */
    private var punishPropsBean: LivePkPunishPropsBean? = null
    /**
     * Kept so onDestroy can close the instructions dialog if it is still open.
     */
    private var punishDialog: Dialog? = null

    /**
     * The image load is skipped when the fragment has no context, but the background is set either
     * way.
     */
    private fun showMyPropsIcon(url: String?) {
        context?.let {
            ImageLoader.with(it)
                .load(url)
                .transform(CenterCrop())
                .into(ivResultMyProps)
        }
        ivResultMyProps.setBackgroundResource(R.drawable.O0)
    }

    /**
     * The choose panel shows only when all three hold: authorized user, nothing chosen, and
     * punishment not over. For example, an authorized user with selectPropsId 0 in a running
     * punishment sees the list; after choosing sticker 5, selectPropsId is 5 and the result panel
     * shows instead.
     */
    private fun refreshViewState() {
        val isAuthorized = LiveConfig.isAuthorized()
        if (isAuthorized && selectPropsId == 0 && !LiveRoomController.instance().isPunishOver()) {
            chooseLayout.visibility = View.VISIBLE
            resultLayout.visibility = View.GONE
        } else {
            chooseLayout.visibility = View.GONE
            resultLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Back from the other-ways panel to the sticker panel, sliding the other-ways panel out to the
     * right.
     */
    private fun showPunishProps() {
        punishPropsLayout.visibility = View.VISIBLE
        punishWaysLayout.visibility = View.GONE
        slideOutView(punishWaysLayout)
    }

    /**
     * Swaps to the other-ways panel and slides it in from the right.
     */
    private fun showPunishWays() {
        punishPropsLayout.visibility = View.GONE
        punishWaysLayout.visibility = View.VISIBLE
        slideInView(punishWaysLayout)
    }

    /**
     * Moves the view from one parent width to the right back to its own place over 200 ms at
     * constant speed; the vertical position does not change.
     */
    private fun slideInView(view: View) {
        view.visibility = View.VISIBLE
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        )
        animation.interpolator = LinearInterpolator()
        animation.startOffset = 0
        animation.duration = 200
        view.startAnimation(animation)
    }

    /**
     * The view is hidden first, then given the reverse move, from its place to one parent width
     * right, over 200 ms.
     */
    private fun slideOutView(view: View) {
        view.visibility = View.GONE
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f
        )
        animation.interpolator = LinearInterpolator()
        animation.startOffset = 0
        animation.duration = 200
        view.startAnimation(animation)
    }

    /**
     * Does nothing without loaded data or with an unusable activity; otherwise shows the sticker
     * instructions in a confirm dialog and keeps it in punishDialog.
     */
    private fun showInstructionsDialog() {
        val punishPropsBean = this.punishPropsBean ?: return
        if (ActivityUtils.isInvalid(activity)) {
            return
        }
        val dialog = DialogUtils.createConfirmDialog(
            activity,
            ResourceUtils.getString(R.string.J3),
            punishPropsBean.stickerInstructions,
            ResourceUtils.getString(GeneralR.string.g),
            { d, i -> dismissDialog(d, i) }
        )
        punishDialog = dialog
        dialog?.show()
    }

    override fun createPresenter(): LivePkPunishContract.Presenter {
        return LivePkPunishPresenterImpl()
    }

    /**
     * Order matters: applyAnchorStickers may set selectPropsId, so refreshViewState has to run
     * after it to show the right panel.
     */
    override fun showPunishProps(data: LivePkPunishPropsBean) {
        this.punishPropsBean = data
        showProps(data.props)
        applyAnchorStickers(data.anchorSticker)
        tvPunishWaysContent.text = data.otherPunishWay
        refreshViewState()
    }

    /**
     * Builds the bottom sheet with this fragment's theme, goes fullscreen unless ScreenUtils2 says
     * to keep the status bar, closes on outside touch, enables hardware acceleration on Lollipop
     * and later, and sets the window animation style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return BottomSheetDialog(context, theme).apply {
            if (!ScreenUtils2.shouldKeepStatusBar(context)) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            setCanceledOnTouchOutside(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
            window?.attributes?.let {
                it.windowAnimations = R.style.a
                window?.attributes = it
            }
        }
    }

    /**
     * Each Props becomes a PropsModel with an Int id, and a PropsModel with id 0 and no icon is
     * always appended. For props with ids 3 and 7 the list is [3, 7, 0]; null props give just [0].
     */
    override fun showProps(props: List<Props>?) {
        val list = mutableListOf<Any>()
        props?.mapTo(list) { LivePkPunishPropsComponent.PropsModel(it.propsId.toInt(), it.iconUrl) }
        list.add(LivePkPunishPropsComponent.PropsModel(0, null))
        propsAdapter.submitItems(list)
    }

    /**
     * Id 0 is the appended entry from showProps; choosing it closes the sheet without any request.
     */
    override fun onPropsSelected(stickerId: Int, iconUrl: String?) {
        if (stickerId == 0) {
            dismiss()
            return
        }
        // One callback per tap; its results change the UI only on success.
        val subscriber = object : ResponseCallback<BaseResponse?>() {
            override fun onNetError(tr: Throwable) {
                showShortRes(CommonR.string.K)
            }

            override fun onFinish() {}

            override fun onSuccess(response: BaseResponse?) {
                // A null response, or a success without a listener, ends with the generic error toast
                response?.let {
                    // dm_error 0 counts as success: the id is stored, the icon shown, the panel
                    // switched, a toast shown and the listener told.
                    if (it.dm_error == 0) {
                        selectPropsId = stickerId
                        showMyPropsIcon(iconUrl)
                        refreshViewState()
                        showShortRes(R.string.I3)
                        punishListener?.onPunished(stickerId)
                    } else {
                        // A non-zero code goes to onApiError below, which shows the server
                        // message.
                        onApiError(it.dm_error, it.error_msg)
                    }
                } ?: showShortRes(CommonR.string.L)
            }

            override fun onApiError(code: Int, msg: String?) {
                showShort(msg)
            }
        }
        // The request carries the room id, sticker id, PK start time, round, and the local role
        // and status, all read from LiveRoomController at tap time.
        val liveRoom = LiveRoomController.instance()
        LiveHttpClient.getApi().choosePkSticker(
            LivePkPunishPropsChooseRequest(
                liveRoom.getRoomId(),
                stickerId,
                liveRoom.getPkStartTime(),
                liveRoom.getPkRound(),
                liveRoom.getCurLocalRole(),
                liveRoom.getCurLocalStatus()
            )
        )
            .compose(RxSchedulers.applySchedulers())
            .subscribe(subscriber)
        // The subscription's disposable is passed to addDisposable on the base fragment.
        addDisposable(subscriber.disposable)

        // The stat is logged as soon as the request is sent, whatever its outcome.
        val params = LiveRoomController.instance().getLogParams()
        params["punishsticker_id"] = stickerId
        PkStatsTracker.track(
            "live_entertainment",
            "punish_sticker",
            params
        )
    }

    override fun showError(error: String?) {
        showShort(error)
    }


    /**
     * The style is set before the dialog is created so onCreateDialog's theme uses it. Missing
     * arguments leave selectPropsId at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val themeId = R.style.j
        setStyle(STYLE_NORMAL, themeId)
        selectPropsId = arguments?.getInt(KEY_SELECT_PROP_ID) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.k2, container)
    }

    /**
     * Closes the instructions dialog if showing, releases both sticker views, and drops the
     * listener before the base cleanup.
     */
    override fun onDestroy() {
        if (punishDialog?.isShowing == true) punishDialog?.dismiss()
        ivRivalProps.release()
        ivResultRivalProps.release()
        punishListener = null
        super.onDestroy()
    }

    /**
     * Binds every view, then configures them by authorization, shows a default icon, sets the
     * starting panel and requests data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        punishPropsLayout = view.findViewById(R.id.J7)
        punishWaysLayout = view.findViewById(R.id.M7)
        ivHelp = view.findViewById(R.id.I6)
        tvContent = view.findViewById(R.id.d9)
        tvOtherWays = view.findViewById(R.id.f9)

        chooseLayout = view.findViewById(R.id.I7)
        ivRivalProps = view.findViewById(R.id.N6)
        recyclerView = view.findViewById(R.id.Gc)

        resultLayout = view.findViewById(R.id.K7)
        ivResultRivalProps = view.findViewById(R.id.O6)
        ivResultMyProps = view.findViewById(R.id.K6)
        ivResultRivalAvatar = view.findViewById(R.id.M6)
        ivResultMyAvatar = view.findViewById(R.id.J6)
        tvResultRivalText = view.findViewById(R.id.P6)
        tvResultMyText = view.findViewById(R.id.L6)

        autoShowLayout = view.findViewById(R.id.H7)
        cbAutoShow = view.findViewById(R.id.T5)

        ivPunishWaysBack = view.findViewById(R.id.L7)
        tvPunishWaysContent = view.findViewById(R.id.e9)

        ivPunishWaysBack.setOnClickListener {
            showPunishProps()
        }
        // Sticker choices scroll horizontally; the fragment receives the adapter's clicks through
        // onPropsSelected.
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        propsAdapter.setPropsListener(this)
        recyclerView?.adapter = propsAdapter
        // Authorized users get the help icon, the auto-show toggle and the other-ways link.
        if (LiveConfig.isAuthorized()) {
            ivHelp.setOnClickListener {
                // The flag is true when the instructions are null or empty, in which case a toast
                // is shown instead of the dialog.
                val availablePunish = punishPropsBean?.stickerInstructions.isNullOrEmpty()
                if (availablePunish) {
                    showShortRes(CommonR.string.L)
                } else {
                    showInstructionsDialog()
                }
            }
            // The auto-show row is hidden when the config turns it off; otherwise each tap flips
            // the check state and stores its inverse as the "disabled" setting.
            val autoConfig = LiveConfig.isAutoShowEnabled()
            if (!autoConfig) {
                autoShowLayout.visibility = View.GONE
            } else {
                autoShowLayout.setOnClickListener {
                    val autoSelected = !cbAutoShow.isSelected
                    cbAutoShow.isSelected = autoSelected
                    LivePkSettings.setAutoShowDisabled(!autoSelected)
                }
            }
            // underline the link text
            tvOtherWays.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            tvOtherWays.setOnClickListener {
                // Same check as for help: null or empty other ways means a toast instead of the
                // panel.
                val availablePunish = punishPropsBean?.otherPunishWay.isNullOrEmpty()
                if (availablePunish) {
                    showShortRes(CommonR.string.L)
                } else {
                    showPunishWays()

                    val stats = LiveRoomController.instance().getLogParams()
                    PkStatsTracker.track(
                        "live_entertainment",
                        "other_punish",
                        stats
                    )
                }
            }
            // The check state starts as the inverse of the stored "disabled" setting, matching
            // what the click above writes.
            cbAutoShow.isSelected = !LivePkSettings.isAutoShowDisabled()
        } else {
            // Other users cannot choose, so the help, link and toggle are hidden, fixed text is
            // set and both avatars are loaded for the result panel.
            ivHelp.visibility = View.GONE
            tvContent.text = ResourceUtils.getString(R.string.F3)
            tvOtherWays.visibility = View.INVISIBLE
            autoShowLayout.visibility = View.GONE
            ivResultRivalAvatar.visibility = View.VISIBLE
            val rivalUserInfo = LiveRoomController.instance().getRivalUserInfo()
            ivResultRivalAvatar.loadAvatar(rivalUserInfo?.profile_image)
            ivResultMyAvatar.visibility = View.VISIBLE
            ivResultMyAvatar.loadAvatar(UserManager.getCurrentUser()?.avatar)
            tvResultRivalText.text = ResourceUtils.getString(R.string.G3)
            tvResultMyText.text = ResourceUtils.getString(R.string.G3)
        }
        // Default image for the local sticker slot until showMyPropsIcon replaces it with a real
        // icon.
        ImageLoader.with(requireContext())
            .load(R.drawable.F0)
            .transform(CenterCrop())
            .into(ivResultMyProps)
        // Sets the panel from the arguments alone before the presenter's data arrives;
        // showPunishProps refreshes it again.
        refreshViewState()
        presenter.onPkStart(LiveRoomController.instance().getPkId())
    }

    /**
     * For each sticker, one matching the local user id sets selectPropsId and the local icon; one
     * matching the rival uid goes into both the choose and result rival views. Other uids are
     * ignored.
     */
    fun applyAnchorStickers(stickers: List<LivePkAnchorSticker>?) {
        stickers?.forEach { sticker ->
            val isSelf =
                sticker.uid == LiveConfig.getUserId()?.toLong()
            if (isSelf) {
                selectPropsId = sticker.propsId.toInt()
                showMyPropsIcon(sticker.iconUrl)
            } else {
                val isRivalPunished =
                    sticker.uid == LiveRoomController
                        .instance()
                        .getRivalUid()
                if (isRivalPunished) {
                    val isAuthorized = LiveConfig.isAuthorized()
                    ivRivalProps.setSticker(sticker, isAuthorized)
                    ivRivalProps.setBackgroundResource(R.drawable.Q0)
                    ivResultRivalProps.setSticker(sticker, isAuthorized)
                    ivResultRivalProps.setBackgroundResource(R.drawable.Q0)
                }
            }
        }
    }

    /**
     * Called once per successful choice with the chosen sticker id.
     */
    interface PunishListener {
        fun onPunished(propsId: Int)
    }
}
