/*
 * Runs the chorus-partner confirmation step of a KTV room: it lists chorus candidates and a solo
 * option, lets the user pick a partner or sing solo, and reports the choice through a single
 * event. A 30-second countdown runs alongside; when it completes, or a room message of type 6
 * arrives, a timeout result is sent instead. Every exit path goes through finishWithResult, which
 * sets finished, stops the countdown and posts a ChorusConfirmResult carrying singingId. The
 * fragment registers as a room listener in onViewCreated and must unregister in onDestroyView.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.binder.ChorusConfirmSingerBinder
import com.lorrenia.ktvlib.binder.ChorusConfirmSoloBinder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityValid
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.ktv.bean.ChorusSingerBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import com.lorrenia.quasato.shared.resource.R as SharedResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import chorusconfirm.KtvChorusConfirmPresenter
import chorusconfirm.KtvChorusConfirmView
import chorusevent.ChorusConfirmResult
import choruspresenter.KtvChorusConfirmPresenterImpl
import itemclick.OnItemClickListener
import reactive.Observable3
import dialogs.DialogHelper
import reactivedisposables.Disposable
import eventbus.EventBus
import solobean.ChorusSoloItem
import roomlistener.RoomJoinListener
import reactiveandroid.MainSchedulers
import reactiveschedulers.BackgroundExecutor
import java.util.concurrent.TimeUnit

/**
 * 合唱确认页
 */
class KtvChorusConfirmFragment : MVPFragment<KtvChorusConfirmPresenter, KtvChorusConfirmView>(),
    KtvChorusConfirmView, OnItemClickListener, View.OnClickListener,
    RoomJoinListener {

    companion object ChorusConfirmCompanion

    private val txtCancel: View by bindView<View>(R.id.Mb)
    private val lytContent: ViewAnimator by bindView<ViewAnimator>(R.id.Jk)
    private val txtCountdown: TextView by bindView<TextView>(R.id.OD)
    private val rccChorus: TypeRecyclerView by bindView<TypeRecyclerView>(R.id.Hq)
    private val btnBackward: Button by bindView<Button>(R.id.F0)
    private val txtPrompt: TextView by bindView<TextView>(R.id.oE)
    private val imgSinger1: ImageView by bindView<ImageView>(R.id.K9)
    private val btnConfirm: Button by bindView<Button>(R.id.J0)

    private val imgSinger0: ImageView by bindView<ImageView>(R.id.J9)
    private val rootView: ViewGroup by bindView<ViewGroup>(R.id.X1)

    /**
     * Kept so a second timeout trigger can see a dialog already showing and not open another.
     */
    private var timeoutDialog: Dialog? = null
    /**
     * Kept so finishWithResult can dismiss the solo dialog if another path ends the step first.
     */
    private var exitDialog: Dialog? = null

    /**
     * Missing arguments give 0L, which is still used for the presenter and room lookups.
     */
    private val roomId by lazy { arguments?.getLong("roomId") ?: 0L }
    private val singingId by lazy { arguments?.getLong("singing_id", 0L) ?: 0L }
    private var countdownDisposable: Disposable? = null

    /**
     * Seconds already used; subtracted from both the tick count and the displayed remainder so a
     * restart does not show the full time again.
     */
    private var elapsedSeconds = 0
    /**
     * Set once a result has been posted; suppresses the timeout handling for room message type 6.
     */
    private var finished = false
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    private var dataList: List<Any> = ArrayList()
    /**
     * Stays -1 until a UserInfo item is clicked, so confirming before a pick sends -1 as the
     * partner uid.
     */
    private var selectedUid = -1L
    private var selectedNickName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binders are registered before the view exists so the adapter is ready when the list is
        // attached; both binders report clicks back through onItemClick.
        adapter.register(ChorusSingerBean::class.java, ChorusConfirmSingerBinder(context as Context, this))
        adapter.register(ChorusSoloItem::class.java, ChorusConfirmSoloBinder(context as Context, this))

        // The countdown starts at creation rather than when the view is shown.
        startCountdown()
    }

    override fun createPresenter(): KtvChorusConfirmPresenter {
        return KtvChorusConfirmPresenterImpl(roomId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ktv_chorus_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        txtCancel.setOnClickListener(this)
        rccChorus.adapter = adapter
        rccChorus.setPullRefreshEnabled(false)
        rccChorus.setLoadingMoreEnabled(false)
        // Only triggers the list refresh; items arrive later through onDataChanged.
        rccChorus.refresh()
        val userModel = UserManager.currentUser() as UserModel
        context?.let { ctx ->
            val requestManager = if (!ctx.isContextValid()) null else Glide.with(ctx)
            requestManager?.load(userModel.avatar)
                ?.placeholder(SharedViewR.drawable.H2)
                ?.error(SharedViewR.drawable.H2)
                ?.dontAnimate()
                ?.into(imgSinger0)
        }
        btnBackward.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        rootView.setOnClickListener(this)
        KtvRoomManager.getRoom(roomId).addListener(this)
    }

    /**
     * A UserInfo click selects that user as partner, shows their name and avatar, and switches to
     * child 1, the confirm panel. A ChorusSoloItem click asks for solo confirmation instead.
     * Nothing happens if the fragment is detached or the model is null.
     */
    override fun onItemClick(view: View, model: Any?, vararg payloads: Any?) {
        if (model != null) {
            if (model is UserInfo) {
                if (isAdded) {
                    selectedUid = model.uid
                    selectedNickName = model.nickName
                    txtPrompt.text = ResourceUtils.formatString(SharedResourceR.string.fS, model.nickName)
                    context?.let { ctx ->
                        val requestManager = if (!ctx.isContextValid()) null else Glide.with(ctx)
                        requestManager?.load(model.profile_image)
                            ?.placeholder(SharedViewR.drawable.H2)
                            ?.error(SharedViewR.drawable.H2)
                            ?.dontAnimate()
                            ?.into(imgSinger1)
                    }
                    lytContent.displayedChild = 1
                }
            } else if (model is ChorusSoloItem) {
                showSoloConfirmDialog()
            }

        }
    }

    override fun onDataChanged(data: List<Any>) {
        dataList = data
        adapter.items = data
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.Mb -> {
                showLeaveConfirmDialog()
            }
            R.id.F0 -> {
                // Returns to the list and restarts the countdown only when none is running, so
                // repeated clicks never stack timers; finished is cleared so timeout messages
                // apply again.
                lytContent.displayedChild = 0
                val d = countdownDisposable
                if (d == null || d.isDisposed) {
                    finished = false
                    startCountdown()
                }
            }
            R.id.J0 -> {
                // Result code 1 carries the chosen partner uid.
                finishWithResult(1L, selectedUid)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops ticks from writing to views that no longer exist, and removing the
        // listener undoes the registration made in onViewCreated.
        disposeCountdown()
        KtvRoomManager.getRoom(roomId).removeListener(this)
    }

    /**
     * Emits 31 - elapsedSeconds values starting at 0 with no initial delay, one per second. With
     * elapsedSeconds 0 and tick 5, the remainder is 25, shown as 0 minutes and 25 seconds. The
     * last tick shows 0:00, and completion then triggers the timeout path. Errors are ignored.
     */
    private fun startCountdown() {
        countdownDisposable = Observable3.intervalRange(0L, 31L - elapsedSeconds, 0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(BackgroundExecutor.scheduler())
            .observeOn(MainSchedulers.mainThread())
            .subscribe({
                txtCountdown.text =
                    ResourceUtils.formatString(
                        SharedResourceR.string.fg0,
                        (30L - elapsedSeconds - it) / 60,
                        (30L - elapsedSeconds - it) % 60
                    )
            }, {}, { showCountdownEndDialog() })
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
        countdownDisposable = null
    }

    /**
     * Leaving posts result -1 with no partner; both buttons act only while the fragment is still
     * added.
     */
    fun showLeaveConfirmDialog() {
        val context = context ?: return
        DialogHelper.createConfirmDialog(
            context,
            null,
            ResourceUtils.getString(SharedResourceR.string.gS),
            ResourceUtils.getString(SharedResourceR.string.MP),
            { di, _ ->
                if (isAdded) {
                    finishWithResult(-1L, 0L)
                    di.dismiss()
                }
            },
            ResourceUtils.getString(SharedResourceR.string.h2),
            { di, _ -> if (isAdded) di.dismiss() }
        )?.show()
    }

    /**
     * Confirming solo posts result 0 with no partner. The dialog is stored before showing and only
     * shown while the activity is alive.
     */
    private fun showSoloConfirmDialog() {
        val context = context ?: return
        exitDialog = DialogHelper.createConfirmDialog(
            context,
            null,
            ResourceUtils.getString(SharedResourceR.string.hS),
            ResourceUtils.getString(SharedResourceR.string.MP),
            { di, _ ->
                finishWithResult(0L, 0L)
                di.dismiss()
            },
            ResourceUtils.getString(SharedResourceR.string.h2),
            { di, _ -> di.dismiss() }
        )

        if (ActivityUtils.isActivityAlive(context)) {
            exitDialog?.show()
        }
    }

    /**
     * The timeout result is posted before any dialog check, so even a repeated trigger re-sends
     * it. The notice is non-cancelable, and its button handler does nothing further.
     */
    private fun showCountdownEndDialog() {
        finishWithResult(-1L, 0L)
        if (timeoutDialog?.isShowing == true) {
            return
        }
        activity?.let {
            if (it.isActivityValid()) {
                timeoutDialog = DialogHelper.createAlertDialog(
                    it,
                    "",
                    ResourceUtils.getString(SharedResourceR.string.IP),
                    ResourceUtils.getString(SharedResourceR.string.s),
                    { _, _ -> }
                )
                timeoutDialog?.setCancelable(false)
                timeoutDialog?.show()
            }
        }
    }

    /**
     * Type 6 is handled as a timeout unless a result was already sent; type 9 forwards the
     * singer's queue extra to the presenter. Other types are ignored.
     */
    private fun handleRoomMessage(message: RoomMessageCommand) {
        when (message.notifyType) {
            6 -> {
                if (!finished) {
                    showCountdownEndDialog()
                }
            }
            9 -> {
                presenter.updateQueueExtra(message.singer?.queueExtra)
            }
        }
    }

    /**
     * 结束合唱确认，发送结果
     * @param result 结果
     */
    private fun finishWithResult(result: Long, chorusUid: Long) {
        finished = true
        disposeCountdown()
        exitDialog?.dismiss()
        val eventResult = ChorusConfirmResult(result, singingId, chorusUid)
        EventBus.getInstance().post(eventResult)
    }

    override fun handleMessage(message: Message) {
        when (message.what) {
            // 房间消息
            900403 -> {
                // The cast assumes every message with this code carries a RoomMessageCommand.
                handleRoomMessage(message.obj as RoomMessageCommand)
            }
        }
    }

    override fun handleMessageAsync(message: Message) {
    }

}
