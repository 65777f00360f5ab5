/*
 * Shows a room's online users as a bottom-sheet dialog with one pager page per tab. A parcelable
 * extra in the arguments supplies the room id, which keys the lazily resolved view models.
 * onViewCreated closes the dialog if the extra is absent. Otherwise it builds the pager, tab strip
 * and content container, then observes the view model. Status events from the view model switch
 * the container between loading, warning, empty and content, and deliver the tab list; filter and
 * dismiss events from the event bus are handled while the fragment lives.
 */
package com.lorrenia.ktvlib.feature.onlineuser.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserTab
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.R.style
import com.lorrenia.ktvlib.viewmodel.KtvOnlineUserViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.dialog.CommonBaseDialogFragment
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import adapter.OnlineUserPagerAdapter
import filter.FilterEvent
import callback.RoomInfoActions as SvgaCallback
import dismiss.DismissEvent
import eventbus.RxEventBus
import bucket.KtvConfigViewModel as BucketViewModel
import databinding.KtvOnlineUserContainerBinding
import statusbar.setStatusBarTransparent as applyStatusBarStyle

class KtvOnlineUserContainerFragment : CommonBaseDialogFragment() {

    private lateinit var binding: KtvOnlineUserContainerBinding

    /**
     * Resolved from KtvRoomManager on first use, keyed by roomId, so the extra must already be in
     * the arguments; every use goes through a safe call, so a null result just skips loading and
     * observing.
     */
    private val viewModel by lazy {
        KtvRoomManager.getViewModel(
            roomId,
            KtvOnlineUserViewModel::class.java,
            this
        )
    }
    /**
     * Holds the two event-bus subscriptions added in subscribeEvents; they are disposed together
     * in onDestroy.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val extra by lazy {
        arguments?.getParcelable<KtvOnlineUserListExtra>("key_extra")
    }
    private val configViewModel by lazy {
        KtvRoomManager.getRoomViewModel(roomId, BucketViewModel::class.java)
    }
    /**
     * Falls back to 0L without an extra; onViewCreated dismisses in that case before the view
     * model is touched.
     */
    private val roomId by lazy {
        extra?.roomId ?: 0L
    }

    private var pagerAdapter: OnlineUserPagerAdapter? = null

    /**
     * Kept only in memory, not in the arguments bundle, and handed to the pager adapter when
     * setupViewPager runs.
     */
    private var listener: SvgaCallback? = null

    override fun shouldFullScreen(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, style.ktv_online_user_container_dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.applyStatusBarStyle(
                Color.WHITE,
                true,
                true,
                true
            )
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = KtvOnlineUserContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Window attributes are applied here, once the dialog window exists, so the sheet sits at the
     * bottom with no dimming behind it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val params = attributes
            params.dimAmount = 0.0f
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is 65% of the screen, e.g. a 2000 px screen gives a 1300 px sheet.
            params.height = (ScreenUtils.getScreenHeight() * 0.65).toInt()
            attributes = params
            setLayout(params.width, params.height)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val extra = this.extra
        // Without the extra there is no room id or tab data, so the dialog closes before any view
        // setup.
        if (extra == null) {
            dismissAllowingStateLoss()
            return
        }
        setupViewPager(extra)
        observeData(extra)
    }

    /**
     * Configures the state container's empty, warning and background look; the warning click
     * retries loadOnlineUsers.
     */
    private fun setupContentView() {
        binding.contentContainer.apply {
            setEmptyViewMsg(ResourceUtils.getString(string.online_user_list_empty))
            setWarningClickListener {
                viewModel?.loadOnlineUsers()
            }
            setBackgroundColor(Color.WHITE)
            setWarmingBackground(Color.WHITE)
            setEmptyBackground(Color.WHITE)
            setEmptyDrawable(drawable.ic_online_user_empty)
        }
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed even
     * though the fragment may live on.
     */
    private fun observeData(extra: KtvOnlineUserListExtra) {
        viewModel?.updateFollowingIds(extra.filterUids)
        viewModel?.getResultEvents()?.observe(viewLifecycleOwner, this::handleStatus)
        viewModel?.getOnlineUserTabs()?.observe(viewLifecycleOwner) {
            binding.tabLayout.notifyDataSetChanged()
        }
        if (KtvRoomManager.get(roomId).isReady()) {
            viewModel?.loadOnlineUsers()
        } else {
            viewModel?.loadOnlineUsers()
        }
        subscribeEvents()
    }

    /**
     * Each subscription delivers its events to a handler in this fragment until disposables is
     * disposed.
     */
    private fun subscribeEvents() {
        disposables.add(
            RxEventBus.getDefault()
                .toObservable(FilterEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe(this::onFilterEvent)
        )
        disposables.add(
            RxEventBus.getDefault()
                .toObservable(DismissEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe(this::onDismissEvent)
        )
    }

    /**
     * setupContentView runs first so the container is configured before any status event can
     * arrive.
     */
    private fun setupViewPager(extra: KtvOnlineUserListExtra) {
        setupContentView()
        pagerAdapter = OnlineUserPagerAdapter(
            childFragmentManager,
            extra,
            listener,
        ).also(binding.viewPager::setAdapter)
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.onlineUserRule.setOnClickListener { showRuleDialog() }
        // In set-host mode the rule button is hidden; a null isSetHostMode counts as false and
        // shows it.
        binding.onlineUserRule.visibility = if (extra.isSetHostMode == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The first value of the pair is a status code. 0 applies a tab list; a payload that is not a
     * list is ignored. 1 shows loading, 2 shows the warning text (or an empty string), 4 shows the
     * empty view, and any other code is ignored.
     */
    private fun handleStatus(status: Pair<Int, Any?>?) {
        status ?: return
        when (status.first) {
            0 -> {
                applyTabs(status.second as? List<KtvOnlineUserTab> ?: return)
            }

            1 -> {
                binding.contentContainer.showLoadingIfHidden()
            }

            2 -> {
                binding.contentContainer.showWarningMessage(status.second as? String ?: "")
            }

            4 -> {
                binding.contentContainer.showEmptyState()
            }
        }
    }

    /**
     * The tabs go to the adapter before the tab strip is refreshed, so the strip reads the new
     * page titles.
     */
    private fun applyTabs(list: List<KtvOnlineUserTab>) {
        if (list.isNotEmpty()) {
            if (extra?.isSetHostMode == true) {
                // This renames the matching tab object in place, so the renamed title reaches the
                // adapter through the same list.
                list.find { it.tab == "online" }
                    ?.also {
                        it.name = ResourceUtils.getString(string.online_user_tab_set_host)
                    }
            }
            pagerAdapter?.setTabs(list)
            binding.contentContainer.showContentState()
            binding.tabLayout.notifyDataSetChanged()
            // Select the requested initial tab, otherwise the one marked as default
            val currentTab = extra?.initTab
            var position = if (currentTab.isNullOrEmpty()) -1 else {
                list.indexOfFirst { it.tab == currentTab }
            }
            if (position < 0) {
                position = list.indexOfFirst { it.default }
            }
            // For example, an initTab found at index 2 selects page 2. With no initTab and the
            // default tab at index 0, position is 0 and the pager stays on its first page. If
            // nothing matches, position is -1 and nothing changes.
            if (position > 0) {
                binding.viewPager.setCurrentItem(position, false)
            }
        } else {
            binding.contentContainer.showEmptyState()
        }
    }

    private fun setListener(listener: SvgaCallback?) {
        this.listener = listener
    }

    /**
     * The configured explanation is preferred; when it is null or empty, two string resources
     * joined by a newline are shown instead.
     */
    private fun showRuleDialog() {
        var explain = configViewModel.configLiveData().value?.onlineUserListExplain
        if (explain.isNullOrEmpty()) {
            explain = ResourceUtils.getString(string.online_user_rule_explain_first) + "\n" +
                (ResourceUtils.getString(string.online_user_rule_explain_second))
        }
        SMAlertDialog.Builder(requireContext())
            .setTitleFromRes(string.online_user_rule_title)
            .setPositiveButtonText(ResourceUtils.getString(string.dialog_confirm), null)
            .setMessage(explain)
            .show()
    }

    /**
     * Passes the event's uid filter to the view model, the same call observeData makes with the
     * extra's filterUids.
     */
    private fun onFilterEvent(event: FilterEvent) {
        this.viewModel?.updateFollowingIds(event.filterUids())
    }

    private fun onDismissEvent(event: DismissEvent) {
        dismissAllowingStateLoss()
    }

    companion object {
        /**
         * The extra is stored under "key_extra", the key the lazy extra reads back, and the
         * listener is set before the fragment is attached.
         */
        fun newInstance(extra: KtvOnlineUserListExtra, listener: SvgaCallback?) =
            KtvOnlineUserContainerFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("key_extra", extra)
                    }
                    setListener(listener)
                }
    }
}
