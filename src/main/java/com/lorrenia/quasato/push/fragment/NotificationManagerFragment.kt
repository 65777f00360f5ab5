/*
 * Shows a notification settings screen as a RecyclerView list of rows built from a
 * NotificationConfigBean, and reports each toggle through
 * NotificationManagerViewModel.updateSetting. Data arriving on viewModel.configData builds the
 * rows. onItemClick toggles a row directly when system notifications are on; otherwise it opens
 * the system permission guide, either straight away or after a confirm dialog. The row confirmed
 * in that dialog is kept in pendingModel. When the fragment becomes visible again,
 * onVisibilityChanged rebuilds every row from the current system state and flips that row if
 * notifications are now on.
 */
package com.lorrenia.quasato.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.NotificationManagerBinding
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.push.bean.NotificationConfigBean
import com.lorrenia.quasato.push.component.NotificationManagerCommonComponent
import com.lorrenia.quasato.push.component.NotificationManagerCommonLargeComponent
import com.lorrenia.quasato.push.component.NotificationManagerSpaceComponent
import com.lorrenia.quasato.push.component.NotificationManagerSystemComponent
import com.lorrenia.quasato.push.component.NotificationManagerTitleComponent
import com.lorrenia.quasato.push.viewmodel.NotificationManagerViewModel
import com.lorrenia.quasato.shared.resource.R
import listener.OnItemClickListener
import dialog.DialogHelper

/**
 * Registers itself as the click listener of four row components, so every tap on those rows
 * arrives in onItemClick.
 */
class NotificationManagerFragment : BaseFragment<NotificationManagerBinding>(), OnItemClickListener {
    /**
     * Lives as long as the fragment, not its view: components are registered once in onCreate and
     * the same adapter is attached again in each onViewInit.
     */
    private val adapter = LegoAdapter()
    /**
     * Scoped to this fragment, so its data outlives a recreated view and is observed again with
     * viewLifecycleOwner.
     */
    private val viewModel: NotificationManagerViewModel
            by viewModels()

    companion object {
        fun createInstance(): NotificationManagerFragment {
            return NotificationManagerFragment()
        }
    }

    /**
     * Builds the whole screen in a fixed order: each title row heads the setting rows after it,
     * and the first integer of a setting row is the type later sent to updateSetting.
     */
    private fun buildItems(config: NotificationConfigBean?): List<Any> {
        // The server push flag wins; only when config or its push field is null is the live system
        // state used. For example, a null config gives opened = system state and every per-setting
        // flag below falls back to false.
        val opened = config?.push ?: ScreenUtils2.isNotificationEnabled()
        // Every row gets opened as its enabled flag, so when push is off the whole list is built
        // disabled while each row keeps its own stored on/off value.
        return listOf(
            NotificationManagerSystemComponent.Model(
                1,
                ResourceUtils.getString(R.string.o80),
                opened
            ),
            NotificationManagerTitleComponent.Model(
                ResourceUtils.getString(R.string.C80),
                opened
            ),
            NotificationManagerCommonComponent.Model(
                2,
                ResourceUtils.getString(R.string.E80),
                config?.like ?: false,
                opened,
                1
            ),
            NotificationManagerCommonComponent.Model(
                3,
                ResourceUtils.getString(R.string.s80),
                config?.comment ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                4,
                ResourceUtils.getString(R.string.M80),
                config?.share ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                5,
                ResourceUtils.getString(R.string.N80),
                config?.visit ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                6,
                ResourceUtils.getString(R.string.I80),
                config?.playRecord ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                7,
                ResourceUtils.getString(R.string.G80),
                config?.follow ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                8,
                ResourceUtils.getString(R.string.v80),
                config?.collabInvite ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                9,
                ResourceUtils.getString(R.string.J80),
                config?.receiveGift ?: false,
                opened,
                2
            ),
            NotificationManagerTitleComponent.Model(
                ResourceUtils.getString(R.string.r80),
                opened
            ),
            NotificationManagerCommonComponent.Model(
                16,
                ResourceUtils.getString(R.string.q80),
                config?.chat ?: false,
                opened,
                0
            ),
            NotificationManagerTitleComponent.Model(
                ResourceUtils.getString(R.string.t80),
                opened
            ),
            NotificationManagerCommonComponent.Model(
                18,
                ResourceUtils.getString(R.string.u80),
                config?.interest ?: false,
                opened,
                1
            ),
            NotificationManagerCommonComponent.Model(
                19,
                ResourceUtils.getString(R.string.z80),
                config?.popular ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                20,
                ResourceUtils.getString(R.string.y80),
                config?.friendRecords ?: false,
                opened,
                2
            ),
            NotificationManagerTitleComponent.Model(
                ResourceUtils.getString(R.string.L80),
                opened
            ),
            NotificationManagerCommonComponent.Model(
                21,
                ResourceUtils.getString(R.string.w80),
                config?.roomFollow ?: false,
                opened,
                1
            ),
            NotificationManagerCommonComponent.Model(
                22,
                ResourceUtils.getString(R.string.B80),
                config?.roomInteractive ?: false,
                opened
            ),
            NotificationManagerCommonComponent.Model(
                23,
                ResourceUtils.getString(R.string.K80),
                config?.roomInterest ?: false,
                opened,
                2
            ),
            NotificationManagerTitleComponent.Model(
                ResourceUtils.getString(R.string.F80),
                opened
            ),
            NotificationManagerCommonComponent.Model(
                24,
                ResourceUtils.getString(R.string.x80),
                config?.anchorFollow ?: false,
                opened,
                1
            ),
            NotificationManagerCommonComponent.Model(
                25,
                ResourceUtils.getString(R.string.D80),
                config?.anchorInterest ?: false,
                opened,
                2
            ),
            NotificationManagerTitleComponent.Model(
                ResourceUtils.getString(R.string.H80),
                opened
            ),
            NotificationManagerCommonComponent.Model(
                32,
                ResourceUtils.getString(R.string.A80),
                config?.important ?: false,
                opened,
                1
            ),
            NotificationManagerCommonComponent.Model(
                33,
                ResourceUtils.getString(R.string.p80),
                config?.activity ?: false,
                opened,
                2
            ),
            NotificationManagerSpaceComponent.Model(16.dp, opened),
            NotificationManagerCommonLargeComponent.Model(
                34,
                ResourceUtils.getString(R.string.l80),
                ResourceUtils.getString(R.string.m80),
                config?.noDisturbNightly ?: false,
                opened,
                0
            ),
            NotificationManagerSpaceComponent.Model(72.dp, opened),
        )
    }

    /**
     * Row the user confirmed leaving for system settings for, compared on return to decide which
     * single row to flip.
     */
    private var pendingModel: Any? = null

    /**
     * Runs when the user comes back, for example from the system permission guide, and brings the
     * list in line with the system notification state.
     */
    override fun onVisibilityChanged(isFirstVisible: Boolean) {
        super.onVisibilityChanged(isFirstVisible)
        // The first appearance is skipped because the rows come from the configData observer.
        if (isFirstVisible) {
            return
        }
        // 返回设置结果的时候刷新数据
        val enabled = ScreenUtils2.isNotificationEnabled()
        // Maps the current rows one to one, so order and count stay as buildItems made them;
        // unknown model types pass through unchanged.
        val models = adapter.data.map { model ->
            when (model) {
                is NotificationManagerSystemComponent.Model -> model.copy(opened = enabled)
                is NotificationManagerTitleComponent.Model -> model.copy(enabled = enabled)
                is NotificationManagerSpaceComponent.Model -> model.copy(enabled = enabled)
                is NotificationManagerCommonComponent.Model -> {
                    // Flips only the pending row, and only if notifications are now on. Example:
                    // row 3 was off when confirmed, settings enabled notifications, so it becomes
                    // on; if the user came back still disabled, it stays off.
                    val newOpened = if (pendingModel == model && enabled) {
                        model.opened.not()
                    } else {
                        model.opened
                    }
                    model.copy(opened = newOpened, enabled = enabled)
                        .also {
                            // Sends the resulting state of every setting row, not just the changed
                            // one, each time this refresh runs.
                            viewModel.updateSetting(it.type, it.opened)
                        }
                }
                is NotificationManagerCommonLargeComponent.Model -> {
                    val newOpened = if (pendingModel == model && enabled) {
                        model.opened.not()
                    } else {
                        model.opened
                    }
                    model.copy(opened = newOpened, enabled = enabled)
                        .also {
                            viewModel.updateSetting(it.type, it.opened)
                        }
                }
                else -> model
            }
        }
        // The rebuilt list replaces the adapter data through q.
        adapter.q(models)
    }

    override fun onViewInit(savedInstanceState: Bundle?) {
        super.onViewInit(savedInstanceState)
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NotificationManagerFragment.adapter
            // With no item animator, replacing rows via copies draws no change animation.
            itemAnimator = null
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Each emission rebuilds the full list, discarding any local toggles not yet reflected in
        // the config.
        viewModel.configData.observe(viewLifecycleOwner) {
            val items = buildItems(it)
            adapter.q(items)
            binding.titleView.refresh()
        }
        viewModel.titleData.observe(viewLifecycleOwner) {
            // Only the second element of the emitted value is used as the title.
            binding.titleView.setTitle(it.second)
        }
        viewModel.messageData.observe(viewLifecycleOwner) {
            // The emitted value is ignored; every emission shows the same toast text.
            ToastUtils.show(R.string.S60)
        }
    }

    override fun getPageName(): String {
        return "notification_setting"
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NotificationManagerBinding {
        // attachToParent is false because the fragment framework adds the returned view to the
        // container itself.
        return NotificationManagerBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.A(true)
        adapter.D(true)
        // The space component gets no listener, so spacer rows never reach onItemClick.
        adapter.x(NotificationManagerSystemComponent(this))
        adapter.x(NotificationManagerTitleComponent(this))
        adapter.x(NotificationManagerCommonComponent(this))
        adapter.x(NotificationManagerCommonLargeComponent(this))
        adapter.x(NotificationManagerSpaceComponent())
    }

    override fun onItemClick(view: View, model: Any?, vararg payloads: Any?) {
        // Branches on the live system state at tap time, not on the enabled flag stored in the
        // row.
        if (ScreenUtils2.isNotificationEnabled()) {
            when (model) {
                is NotificationManagerSystemComponent.Model -> {
                    // 弹出弹窗
                    showPermissionDialog()
                }
                is NotificationManagerCommonComponent.Model -> {
                    // The row is replaced with a toggled copy first, then the same new state is
                    // sent to the view model.
                    val newModel = model.copy(opened = model.opened.not())
                    adapter.w(newModel)
                    viewModel.updateSetting(newModel.type, newModel.opened)
                }
                is NotificationManagerCommonLargeComponent.Model -> {
                    // A large row of type 35 is never toggled here; the type 34 row built above
                    // is.
                    if (model.type != 35) {
                        val newModel = model.copy(opened = model.opened.not())
                        adapter.w(newModel)
                        viewModel.updateSetting(newModel.type, newModel.opened)
                    }
                }
            }
        } else {
            // With notifications off, no row toggles; the user is sent toward system settings
            // instead.
            when (model) {
                is NotificationManagerSystemComponent.Model -> {
                    // 直接打开
                    DialogLauncher.showPermissionGuide(context)
                }
                else -> {
                    // Any other model, including title rows that report a click, opens the confirm
                    // dialog and may become the pending row.
                    showConfirmDialog(model)
                }
            }
        }
    }

    /**
     * Offers the system notification settings to a user whose notifications are already on; the
     * negative button only dismisses.
     */
    private fun showPermissionDialog() {
        context?.run {
            // Does nothing when the fragment has no context or the activity fails isActivityValid,
            // so no dialog is shown on a finishing screen.
            if (ActivityUtils.isActivityValid(this)) {
                DialogHelper.showAlertDialog(
                    this,
                    "",
                    ResourceUtils.getString(R.string.g80),
                    ResourceUtils.getString(R.string.b),
                    { dialog, _ -> dialog.dismiss() },
                    ResourceUtils.getString(R.string.U9),
                    { _, _ ->
                        // 跳转系统设置
                        DialogLauncher.showPermissionGuide(context)
                    }
                )?.apply {
                    // showAlertDialog may return null, in which case nothing is shown.
                    show()
                }
            }
        }
    }

    /**
     * Asks before leaving for system settings while notifications are off; cancelling leaves
     * pendingModel unchanged.
     */
    private fun showConfirmDialog(model: Any?) {
        context?.run {
            if (ActivityUtils.isActivityValid(this)) {
                DialogHelper.showAlertDialog(
                    this,
                    "",
                    ResourceUtils.getString(R.string.k80),
                    ResourceUtils.getString(R.string.b),
                    { dialog, _ -> dialog.dismiss() },
                    ResourceUtils.getString(R.string.dP),
                    { _, _ ->
                        // 跳转系统设置
                        pendingModel = model
                        // pendingModel is stored before the guide opens so that
                        // onVisibilityChanged, on return, knows which row to flip.
                        DialogLauncher.showPermissionGuide(context)
                    }
                )?.apply {
                    show()
                }
            }
        }
    }
}
