/*
 * Shows a paged list of recordings loaded through ChorusViewModel from the URL passed in the
 * fragment arguments. The first page is requested when the tab first becomes visible. Each later
 * page is requested with the callback of the last ProductsBean received, and whether that callback
 * is null decides if the list keeps offering more. Event bus events either update one row's media
 * type and join flag in place or remove a row by id. The nested row binder draws each recording
 * and routes its button to a collab join, a share to friends or a solo join; the two join flows
 * may first ask the server whether joining is allowed.
 */
package com.lorrenia.quasato.profile.chorus

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.feature.sing.util.SongCollabJoinLogic
import com.lorrenia.quasato.general.bean.CollabJoinStatus
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.profile.bean.ProductsBean
import com.lorrenia.quasato.profile.viewmodel.ChorusViewModel
import com.lorrenia.quasato.share.ShareParamsFactory
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.model.ShareType
import com.lorrenia.quasato.shared.models.event.PersonHomePageUpdateEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import navigation.RecordingNavigator
import config.AppConfig
import appenv.AppInfo
import apiclient.ApiClient
import featureswitch.UserProfileNavigator
import rxutil.EventBus
import rxutil.RxSchedulers
import subscriber.ApiSubscriber
import chorus.ChorusStatusChangeEvent
import databinding.ChorusTabBinding
import databinding.ChorusItemLayoutBinding

class ChorusTabFragment : BaseFragment<ChorusTabBinding>(), TypeRecyclerView.LoadingListener {

    /**
     * Created on first use and handed to every row binder, so the join interception and the
     * compositeDisposable that holds the status-check subscriptions are shared by all rows of this
     * fragment.
     */
    private val joinLogic: SongCollabJoinLogic by lazy {
        SongCollabJoinLogic(this)
    }

    private val viewModel: ChorusViewModel by lazy {
        ViewModelProvider(this).get(ChorusViewModel::class.java)
    }

    /**
     * Read from the "extra_url" argument; it is null when there are no arguments or the key is
     * absent, and it is passed on to loadProducts as is.
     */
    private val url: String? by lazy {
        arguments?.getString("extra_url")
    }

    /**
     * Its items are set to the recordings list below, so every change to that list must be
     * followed by a matching notify call for the rows to stay in step.
     */
    private val adapter = MultiTypeAdapter(false, true)
    private val recordings = mutableListOf<Recordings>()

    /**
     * Latest page response from either the first-page or the next-page live data. Its callback is
     * the key for the next page, and a null bean means no first page has arrived yet.
     */
    private var productsBean: ProductsBean? = null
    /**
     * Loads only on the first visible call, so switching back to this tab does not request the
     * first page again.
     */
    override fun onFirstVisible(firstVisible: Boolean) {
        if (firstVisible) {
            viewModel.loadProducts(url)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChorusTabBinding =
        ChorusTabBinding.inflate(inflater, container, false)

    /**
     * Does nothing when no page has arrived or the last page had no callback.
     */
    override fun onLoadMore() {
        productsBean?.callback?.let {
            viewModel.loadMore(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry from the warning view: with no page yet it reloads the first page, otherwise it
        // re-requests the next page with the stored callback. The plain let is used, so the null
        // branch is reachable.
        binding.contentContainer.setWarningClickListener {
            productsBean.let {
                if (it == null) {
                    viewModel.loadProducts(url)
                } else {
                    it.callback?.let { url ->
                        viewModel.loadMore(url)
                    }
                }
            }
        }

        // Only loading more at the end is offered; pull refresh is off and the item animator is
        // removed so in-place row updates do not animate.
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.setPullRefreshEnabled(false)
        binding.recyclerView.setLoadingMoreEnabled(true)
        binding.recyclerView.setItemAnimator(null)
        binding.recyclerView.setLoadingListener(this)

        // The shared list is bound and the Recordings binder registered before the adapter is
        // attached to the list view.
        adapter.items = recordings
        adapter.register(Recordings::class.java, ChorusComponent(joinLogic))

        binding.recyclerView.setAdapter(adapter)

        // Status changes from elsewhere are applied to the matching row; the subscription is
        // handed to addDisposable.
        addDisposable(
            EventBus.getDefault().observe(ChorusStatusChangeEvent::class.java)
                .w0(q71.a_2.a())
                .O0 {
                    updateChorusStatus(it)
                }
        )

        // Home page update events remove the matching row; this subscription is also handed to
        // addDisposable.
        addDisposable(
            EventBus.getDefault().observe(PersonHomePageUpdateEvent::class.java)
                .w0(q71.a_2.a())
                .O0 {
                    removeRecording(it)
                }
        )

        // First-page result: a null bean, null records or an empty list all show the empty state;
        // otherwise the records are added and the content is shown. For example, records of three
        // items add three rows, and records of zero items show empty.
        viewModel.productsLiveData.observe(viewLifecycleOwner) {
            this.productsBean = it

            if (it?.records != null) {
                if (it.records?.isEmpty() == true) {
                    binding.contentContainer.showEmpty()
                } else {
                    addRecordings(it.records)
                    binding.contentContainer.showContent()
                }
            } else {
                binding.contentContainer.showEmpty()
            }
        }

        // Any emission switches the container to loading, whatever value it carries.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            binding.contentContainer.showLoading()
        }

        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            binding.contentContainer.showError(ResourceUtils.getString(R.string.ML))
        }

        // Next-page result: the footer is reset first, then more loading stays on only while the
        // new page has a callback. For example, a page with a null callback stops further
        // onLoadMore calls from requesting anything.
        viewModel.extraProductsLiveData.observe(viewLifecycleOwner) {
            this.productsBean = it
            binding.recyclerView.loadMoreComplete()
            binding.recyclerView.setHasMore(it?.callback != null)
            appendRecordings(it?.records)
        }

        // On a failed next page productsBean is left unchanged, so a later retry uses the same
        // callback again.
        viewModel.extraErrorLiveData.observe(viewLifecycleOwner) {
            binding.recyclerView.loadMoreFailed()
            ToastUtils.show(ResourceUtils.getString(R.string.ML))
        }
    }

    /**
     * Matches rows by smId, changes the first match in place and redraws only that row; when no
     * row matches, nothing is changed or notified.
     */
    private fun updateChorusStatus(it: ChorusStatusChangeEvent) {
        val targetRecording = recordings.find { recordings ->
            recordings.recording?.smId == it.smId
        }

        targetRecording?.recording?.media_type = it.mediaType
        targetRecording?.recording?.collabGroupExtra?.canJoin = it.canJoin

        if (targetRecording != null) {
            adapter.notifyItemChanged(recordings.indexOf(targetRecording))
        }
    }

    /**
     * The start position is taken before adding. For example, with 10 rows and 5 new ones the
     * insert is reported at position 10 with count 5.
     */
    private fun appendRecordings(list: List<Recordings>?) {
        list?.let {
            val startPos = recordings.size
            recordings.addAll(it)
            adapter.notifyItemRangeInserted(startPos, it.size)
        }
    }

    /**
     * Used for the first page; it adds to whatever is in the list and then redraws the whole
     * adapter.
     */
    private fun addRecordings(list: List<Recordings>?) {
        list?.let {
            recordings.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The event's tweenId is compared with each row's smId. Only the first match is removed, and
     * an index of -1 (no match) is ignored.
     */
    private fun removeRecording(deleteImageAndVideoEvent: PersonHomePageUpdateEvent) {
        recordings.indexOfFirst { it.recording?.smId == deleteImageAndVideoEvent.tweenId }.let {
            if (it >= 0) {
                recordings.removeAt(it)
                adapter.notifyItemRemoved(it)
            }
        }
    }

    /**
     * Binds one Recordings item to a row layout and owns the click handling for the row and its
     * join button.
     */
    private class ChorusComponent(private val songCollabJoinLogic: SongCollabJoinLogic) : BaseItemViewBinder<Recordings, RecyclerView.ViewHolder>() {

        /**
         * Evaluated once per binder, on first read: the pro-invite config switch must be on and
         * the app must be in test mode or on the beta channel.
         */
        private val giftEnabled by lazy {
            return@lazy AppConfig.isProInviteEnabled() && (AppInfo.isTestMode() || AppInfo.isBetaChannel())
        }

        /**
         * The binding is stored in the root view's tag so that onBindViewHolder can get it back
         * from holder.itemView without a custom holder class.
         */
        override fun onCreateViewHolder(inflater: LayoutInflater, container: ViewGroup): RecyclerView.ViewHolder {
            val binding = ChorusItemLayoutBinding.inflate(LayoutInflater.from(container.context), container, false)
            binding.root.tag = binding
            return object : RecyclerView.ViewHolder(binding.root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Recordings) {
            val rootView = holder.itemView
            val binding: ChorusItemLayoutBinding = rootView.tag as ChorusItemLayoutBinding


            // Glide is started only while the cover's context is still valid.
            binding.cover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(item.recording.cover_image)?.into(binding.cover)

            // Collab rows count collabGroupExtra.joinNum, falling back to 0; other rows use joins,
            // falling back to "0". The value is typed Any because the two sources differ in type,
            // and either one formats into the same string.
            val num: Any = if (item.recording != null && item.recording.isChorus) {
                item.recording.collabGroupExtra?.joinNum ?: 0
            } else {
                item.recording.joins ?: "0"
            }
            binding.joinNum.text = ResourceUtils.getString(R.string.uY, num)

            // A null canJoin counts as false, so the button then shows the second label in the
            // fixed grey colour.
            if (item.recording != null && item.recording.isChorus) {
                val canJoin = item.recording?.collabGroupExtra?.canJoin
                if (canJoin ?: false) {
                    binding.joinBtn.text = ResourceUtils.getString(R.string.Xo)
                    binding.joinBtn.setTextColor(ResourceUtils.getColor(R.color.A1))
                } else {
                    binding.joinBtn.text = ResourceUtils.getString(R.string.pY)
                    binding.joinBtn.setTextColor(Color.parseColor("#CC9197A3"))
                }
                binding.songName.text = item.songName
                binding.videoIcon.visibility = if (item.recording?.isAudioChorus == true) View.GONE else View.VISIBLE
            } else {
                // Outside collab rows, the viewer's own recording gets a different label, but only
                // while the profile navigator switch is on.
                if (UserProfileNavigator.isEnabled() && UserManager.isCurrentUser(item.recording?.user_id)) {
                    binding.joinBtn.text = ResourceUtils.getString(R.string.C5)
                } else {
                    binding.joinBtn.text = ResourceUtils.getString(R.string.Xo)
                }
                binding.joinBtn.setTextColor(ResourceUtils.getColor(R.color.A1))
                // Song title, grade and the join count's margin are set only when a song is
                // attached. The count sits flush with no grade and 6dp from it when a grade text
                // exists.
                item.song?.let {
                    binding.songName.text = it.title
                    val grade = item.recording.grade
                    val layoutParams = binding.joinNum.layoutParams as ViewGroup.MarginLayoutParams
                    if (grade.isNullOrEmpty()) {
                        layoutParams.marginStart = 0
                    } else {
                        layoutParams.marginStart = dp(6)
                    }
                    binding.joinNum.layoutParams = layoutParams
                    binding.grade.text = item.recording.grade
                }
                // The video icon is hidden for audio collab invites, audio collab joins and plain
                // solo audio, and shown for everything else.
                binding.videoIcon.visibility = if (item.recording?.isAudioCollabInvite == true || item.recording?.isAudioCollabJoin == true || item.recording?.isNormalSoloAudio == true) View.GONE else View.VISIBLE
            }

            // The gift row needs both the item's pro-invite flag and the binder-wide gift switch.
            if (item.useProInvitePrivilege && isGiftEnabled) {
                binding.llChorusGift.visibility = View.VISIBLE
            } else {
                binding.llChorusGift.visibility = View.GONE
            }

            binding.joinBtn.setOnClickListener {
                if (item.song != null && item.song.isSongDisableCopyright) {
                    ToastUtils.show(ResourceUtils.getString(R.string.JU))
                } else if (item.recording != null && item.recording.isChorus || item.recording.isSoloAllowDuet) {
                    val context = holder.itemView.context
                    // When interceptJoin returns true, neither the status check nor the navigation
                    // happens.
                    if (!songCollabJoinLogic.interceptJoin(context)) {
                        // 合唱邀请需先查询能否加入
                        if (item.recording?.isCollabStyle == true && (item.proInviteRemain == null || item.proInviteRemain?.status == 1)) {
                            // The server's answer only decides whether a tip dialog appears first.
                            // A tip is shown when shouldShowJoinTip accepts the code, and
                            // navigation then happens only on the positive button; any other code
                            // goes straight to navigation.
                            val subscriber = object : ApiSubscriber<CollabJoinStatus>() {
                                override fun onSuccess(model: CollabJoinStatus) {
                                    if (SongCollabJoinLogic.shouldShowJoinTip(model.code)) {
                                        SMAlertDialog.Builder(context)
                                            .setTitle(R.string.qp)
                                            .setMessage(model.message)
                                            .setNegativeButton(R.string.h2, DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.dismiss()
                                            })
                                            .setPositiveButton(R.string.Ze, DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.dismiss()
                                                RecordingNavigator.navigate(holder.itemView.context, item, -1, null)
                                            })
                                            .show()
                                    } else {
                                        RecordingNavigator.navigate(holder.itemView.context, item, -1, null)
                                    }
                                }

                                // An API error still navigates, so a failed check never blocks
                                // joining.
                                override fun onApiError(code: Int, message: String) {
                                    RecordingNavigator.navigate(holder.itemView.context, item, -1, null)
                                }

                                override fun onFinish() {
                                }

                                // A network failure also navigates, just like an API error.
                                override fun onNetError(tr: Throwable) {
                                    RecordingNavigator.navigate(holder.itemView.context, item, -1, null)
                                }
                            }
                            ApiClient.getApiService()
                                .getCollabJoinStatus(item.recording?.user_id, item.recording?.smId)
                                .q(RxSchedulers.ioMain())
                                .a(subscriber)
                            // The subscription is tracked in the shared composite, and the early
                            // return keeps the direct navigation below from running as well.
                            songCollabJoinLogic.compositeDisposable.c(subscriber.disposable)
                            return@setOnClickListener
                        }
                        // Collab-style items that skip the server check navigate straight away.
                        RecordingNavigator.navigate(holder.itemView.context, item, -1, null)
                    }
                } else if (UserProfileNavigator.isEnabled() && UserManager.isCurrentUser(item.recording?.user_id)) {
                    // The recording id and share params built from the whole item are sent with
                    // the friend share type; the context is cast to Activity and becomes null when
                    // it is not one.
                    ShareDialogHelper.shareToFriend(holder.itemView.context as? Activity,
                                                    item.recording.id,
                                                    ShareType.TYPE_FRIEND.typeId,
                                                    ShareParamsFactory.createParams(item))
                } else {
                    val context = holder.itemView.context
                    if (!songCollabJoinLogic.interceptJoin(context)) {
                        // 合唱邀请需先查询能否加入
                        if (item.recording?.isCollabStyle == true && (item.proInviteRemain == null || item.proInviteRemain?.status == 1)) {
                            // Same status check as the collab path, but every outcome that goes
                            // ahead uses navigateSolo with 0 instead of navigate with -1.
                            val subscriber = object : ApiSubscriber<CollabJoinStatus>() {
                                override fun onSuccess(model: CollabJoinStatus) {
                                    if (SongCollabJoinLogic.shouldShowJoinTip(model.code)) {
                                        SMAlertDialog.Builder(context)
                                            .setTitle(R.string.qp)
                                            .setMessage(model.message)
                                            .setNegativeButton(R.string.h2, DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.dismiss()
                                            })
                                            .setPositiveButton(R.string.Ze, DialogInterface.OnClickListener { dialog, _ ->
                                                dialog.dismiss()
                                                RecordingNavigator.navigateSolo(holder.itemView.context, item, 0, null)
                                            })
                                            .show()
                                    } else {
                                        RecordingNavigator.navigateSolo(holder.itemView.context, item, 0, null)
                                    }
                                }

                                override fun onApiError(code: Int, message: String) {
                                    RecordingNavigator.navigateSolo(holder.itemView.context, item, 0, null)
                                }

                                override fun onFinish() {
                                }

                                override fun onNetError(tr: Throwable) {
                                    RecordingNavigator.navigateSolo(holder.itemView.context, item, 0, null)
                                }
                            }
                            ApiClient.getApiService()
                                .getCollabJoinStatus(item.recording?.user_id, item.recording?.smId)
                                .q(RxSchedulers.ioMain())
                                .a(subscriber)
                            songCollabJoinLogic.compositeDisposable.c(subscriber.disposable)
                            return@setOnClickListener
                        }
                        // Solo-path items that skip the server check navigate straight away.
                        RecordingNavigator.navigateSolo(holder.itemView.context, item, 0, null)
                    }
                }
            }
            // Tapping the row itself plays the item, using a log record with empty fields and a
            // trend log that carries only the item's rInfo and the "-1" and -1 values.
            rootView.setOnClickListener {
                val log = PlayExtras.fromLogRecord(LogRecordBean.obtain("", "", 0))
                log.trendLog = TweetTrendLogBean("", "", "-1", -1, item.rInfo, "")
                PlayerHelper.play(item, log, "")
            }
        }

        /**
         * Reads through to the lazy value, so the switch is checked once per binder instance.
         */
        private val isGiftEnabled: Boolean
            get() = giftEnabled
    }

    companion object {

    }
}
