/*
 * Customizes the KTV room's bottom menu on top of BaseMenuFragment. It inflates the ktv_menu
 * layout and builds the drawer and panel controllers for the current room. Drawer clicks go to the
 * base class first; then, by category, a click opens stage mode, the invite dialog or the
 * singing-king settings dialog. One room message recomputes whether the panel shows the room PK
 * entrance, from the room extra, PK enablement and PK status. The report entry's visibility and
 * the press effects are set each time the view is created.
 */
package com.lorrenia.ktvlib.ktv.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lorrenia.common.R as CommonR
import com.lorrenia.ktvlib.InviteHelper
import com.lorrenia.ktvlib.KtvStageModeActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseMenuFragment
import com.lorrenia.ktvlib.controller.DrawerController
import com.lorrenia.ktvlib.controller.PanelController
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingConfigDialog
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.core.toolkit.ConnectionChecker
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import ll.AppConfig

class KtvMenuFragment : BaseMenuFragment() {

    override fun roomInfoRvType(): Int = 2

    /**
     * Seat applications are turned off for this menu whatever the room's state.
     */
    override fun isSeatApplyEnabled(): Boolean {
        return false
    }

    override fun createDrawerController(context: Context): DrawerController {
        // With no room bean, the drawer falls back to sub-room mode 0.
        val mode = roomManager.getRoomBean()?.subRoomMode
            ?: 0
        return DrawerController(context, getRoomId(), 1, mode, this, null)
    }

    override fun createPanelController(context: Context): PanelController {
        return PanelController(context, getRoomId(), 1, this)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ktv_menu, container, false)
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // After the base class has seen the message, it is ignored here until the view is ready,
        // so the panel controller is not driven without a view.
        if (!isViewReady()) return
        when (message.what) {
            810027 -> {
                // The entrance needs all three: the room extra flag, PK enabled and a non-null PK
                // status. A pkStatus of 2 then hides it again. For example, flag true, PK enabled
                // and pkStatus 1 shows it, while pkStatus 2 hides it.
                var showFavor =
                    roomManager.getRoomExtra()?.showRoomPkEntrance == true
                        && roomManager.isPkEnabled()
                        && roomManager.getRoomPkStatus() != null
                if (showFavor) {
                    val status = roomManager.getRoomPkStatus()
                    if (status != null && status.pkStatus == 2) {
                        showFavor = false
                    }
                }
                // When panelController is null, the visibility is not applied at all.
                panelController?.setRoomPkEntranceVisible(showFavor)
            }
        }
    }

    private fun showInviteDialog(){
        // With no network, a short toast is shown and the invite is not opened.
        if (!NetworkUtils.isNetworkAvailable(context)){
            ToastUtils.showShortRes(CommonR.string.q)
            return
        }
        InviteHelper.showInvite(activity, getRoom().id)
    }

    private fun openStageMode() {
        // Stage mode opens only while connected; otherwise the click does nothing here.
        if (ConnectionChecker.isConnected(context)) {
            KtvStageModeActivity.launch(context, getRoomId())
        }
    }

    override fun onDrawerItemClick(data: DrawerInfoEntity) {
        // The base class handles every drawer click. Only categories 37, 8 and 61 get extra handling
        // here.
        super.onDrawerItemClick(data)
        when (data.category) {
            37 -> {
                openStageMode()
            }
            8 -> {
                showInviteDialog()
            }
            // The singing-king challenge's entry (DrawerInfoEntity.ITEM_TYPE_SINGING_KING_CHALLENGE): its settings, with
            // the room's game.
            61 -> SingingKingConfigDialog.newInstance(getRoomId(), roomManager.getRoomExtra()?.singingKingInfo)
                .safeShow(childFragmentManager, "SingingKingConfigDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The report entry's visibility comes from app configuration and is read once per view
        // creation.
        vMenuReport?.isVisible = AppConfig.isMenuReportEnabled()

        vMenuSendMsgIcon?.applyPressEffect()
        vShare?.applyPressEffect()
        vMenuFamily?.applyPressEffect()
        vDrawer?.applyPressEffect()
    }
}
