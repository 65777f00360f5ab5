/*
 * Shows a room PK dialog with three tabbed list pages, an explain link and a settings panel that
 * slides over the pager. When the view is created, the pager and tab strip are wired together,
 * room-update events are subscribed to, the dialog registers with the host activity's message
 * center, and the presenter loads the PK config. The content container shows its loading or
 * warning state until onPkConfigLoaded or showError is called. Apply notifications set or clear a
 * count badge on tab 1, gated by the shared pkConfig in AppHolder.ktvController. The back key pops
 * the settings panel first and dismisses the dialog only when nothing is left to pop.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import bus.EventBus
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.shared.view.rtlviewpager.CompatibleRtlViewPager
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.presenter.KtvRoomPkPresenter
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.quasato.core.mvp.MVPDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.core.view.TitledFragmentPagerAdapter
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import com.lorrenia.quasato.online.dialog.StyledDialog
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkApplyNotify
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkExpiredNotify
import contract.KtvRoomPkPagerPresenter
import contract.KtvRoomPkPagerView
import app.deeplink.DeeplinkRouter
import event.RoomPkPagerShownEvent
import app.ktv.event.RoomUpdateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import app.AppHolder
import com.lorrenia.ktvlib.PartyBaseActivity

/**
 * One instance serves as the MVP view and as the listener for clicks, page changes, dialog keys
 * and message-center messages.
 */
class KtvRoomPkPagerDialogFragment : MVPDialogFragment<KtvRoomPkPagerPresenter, KtvRoomPkPagerView>(), KtvRoomPkPagerView, MessageHandler, View.OnClickListener, ViewPager.OnPageChangeListener, DialogInterface.OnKeyListener {

    private var contentContainer: ContentContainer? = null
    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: CompatibleRtlViewPager? = null
    private var explainButton: ImageView? = null
    private var settingsButton: ImageView? = null
    private var settingsContainer: FrameLayout? = null

    /**
     * List order fixes the tab indices: 0 inviting, 1 invited, 2 history. Index 1 is the tab that
     * the badge code targets.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>(KtvRoomPkInvitingListFragment(), KtvRoomPkInvitedListFragment(), KtvRoomPkHistoryListFragment())
    }
    /**
     * Set by show(). Falls back to 0 when the fragment has no arguments.
     */
    private val initTab by lazy {
        arguments?.getInt("init_tab") ?: 0
    }
    /**
     * Titles pair with fragments by position, so the array's order must match the list above.
     */
    private val tabNames by lazy { ResourceUtils.getStringArray(R.array.ktv_room_pk_tab_names) }


    override fun createPresenter(): KtvRoomPkPresenter {
        return KtvRoomPkPresenter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stretches the view with this id to full height and clears its background, so the
        // inflated layout's own background is what shows.
        dialog?.findViewById<View>(com.google.android.material.R.id.e)?.let {
            it.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_ktv_room_pk_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initData()
        subscribeEvents()
        (activity as? PartyBaseActivity<*, *>)?.getMessageCenter()?.register(this)
        presenter.loadPkConfig()
        EventBus.getInstance().post(RoomPkPagerShownEvent())
    }

    override fun onDestroyView() {
        (activity as? PartyBaseActivity<*, *>)?.getMessageCenter()?.unregister(this)
        super.onDestroyView()
    }

    private fun initData() {

    }

    private fun subscribeEvents() {
        EventBus.getInstance().toObservable(RoomUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val config = AppHolder.ktvController.pkConfig
                    // When pkConfig is null, both checks are false and the badge is left as it is.
                    if (config?.acceptPk == false || config?.todayNotAcceptPk == true) {
                        tabLayout?.hideMsg(1)
                    }
                }
                .let { addDisposable(it) }
    }

    private fun bindViews(view: View) {
        contentContainer = view.findViewById(R.id.s2)
        tabLayout = view.findViewById(R.id.mo)
        viewPager = view.findViewById(R.id.Kw)
        explainButton = view.findViewById(R.id.o7)
        settingsButton = view.findViewById(R.id.V7)
        settingsContainer = view.findViewById(R.id.Wg)
        tabLayout?.apply {
            viewPager?.let {
                val adapter = TitledFragmentPagerAdapter(fragments, tabNames, childFragmentManager, initTab)
                it.adapter = adapter
                setViewPager(it)
                // Removing the listener before adding it keeps the tab layout registered at most
                // once.
                it.removeOnPageChangeListener(this@apply)
                it.addOnPageChangeListener(this@apply)
                notifyDataSetChanged()
                setCurrentTab(initTab)
            }

        }
        contentContainer?.setWarmingBackground(Color.WHITE)
        // Tapping the warning retries the same config load that onViewCreated starts.
        contentContainer?.setWarningClickListener {
            presenter.loadPkConfig()
        }
        explainButton?.setOnClickListener(this)
        settingsButton?.setOnClickListener(this)
        viewPager?.addOnPageChangeListener(this)
        dialog?.setOnKeyListener(this)
    }

    override fun showContent() {
        // The container goes to its content state later, in onPkConfigLoaded.
        contentContainer?.showLoadingIfHidden()
    }

    override fun close() {
        try {
            // Any exception from dismissing is swallowed, so close() never throws.
            dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // PK apply notification
            700220 -> (msg.obj as? KtvRoomPkApplyNotify)?.let { updateApplyBadge(it.applyCount) }
            // PK apply expired notification
            700221 -> (msg.obj as? KtvRoomPkExpiredNotify)?.takeIf { !it.isCurrentRoomApplyExpired }?.let { updateApplyBadge(it.applyCount) }
        }
    }

    private fun updateApplyBadge(applyCount: Int) {
        // Page 1's badge is also cleared by onPageSelected, so no badge is shown while that page
        // is open.
        if (viewPager?.currentItem == 1) {
            // the invited tab is already shown, no badge needed
            return
        }
        val config = AppHolder.ktvController.pkConfig ?: return
        // Example: on tab 0 with applyCount 3, acceptPk true and todayNotAcceptPk false, tab 1
        // shows 3. If todayNotAcceptPk is null or the count is 0, the badge is hidden. A null
        // config returns earlier and changes nothing.
        if (applyCount > 0 && config.acceptPk == true && config.todayNotAcceptPk == false) {
            tabLayout?.showMsg(1, applyCount, ResourceUtils.getColor(com.lorrenia.common.R.color.s))
        } else {
            tabLayout?.hideMsg(1)
        }
    }

    override fun dispatchMessage(msg: Message) {
    }

    override fun onPkConfigLoaded(config: KtvRoomPkConfig) {
        contentContainer?.showContentState()
    }

    override fun showError(msg: String?) {
        contentContainer?.showWarningMessage(msg)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            // Uses StyledDialog with this fragment's theme. Falls back to the default dialog only
            // when there is no context.
            StyledDialog(it, theme)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Selecting any page clears that page's badge.
        tabLayout?.hideMsg(position)
    }

    override fun onClick(v: View) {
        when (v) {
            explainButton -> {
                // Does nothing when the config or its explainUrl is null.
                AppHolder.ktvController.pkConfig?.explainUrl?.let { url ->
                    DeeplinkRouter.instance.open(context, url)
                }
            }
            settingsButton -> {
                // The settings fragment goes into settingsContainer (same id) and onto the child
                // back stack, which is what lets onKey pop it.
                childFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.j, 0, 0, R.anim.k)
                        .replace(R.id.Wg, KtvRoomPkSettingsFragment(), "KtvRoomPkSettingFragment")
                        .addToBackStack("KtvRoomPkSettingFragment")
                        .commitAllowingStateLoss()
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Acts only on key release, so one press is handled once. Other keys and actions return
        // false and are not consumed.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            // popBackStackImmediate returns false when the stack is empty, so the dialog dismisses
            // only when the settings panel is not showing.
            if (!childFragmentManager.popBackStackImmediate()) {
                dismiss()
            }
            true
        } else {
            false
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager, initTab: Int): KtvRoomPkPagerDialogFragment {
            return KtvRoomPkPagerDialogFragment().apply {
                // The tab index travels in arguments, so initTab is read from the bundle rather
                // than a field. The new instance is returned after showSafely.
                arguments = bundleOf("init_tab" to initTab)
                showSafely(fragmentManager, "KtvRoomPkPagerDialogFragment")
            }
        }
    }
}
