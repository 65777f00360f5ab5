/*
 * Shows a top-anchored banner that cannot be cancelled, announcing a charisma level-up for the
 * creator of the current live room. newInstance stores the CharismaLevelUpdate in the arguments.
 * After the activity is created, the update is read back and passed to showUpdate, which binds the
 * creator's avatar, message text and tail lights, and schedules dismissal. showUpdate can be
 * called again on an open dialog with new data. View fields are nullable and filled in
 * onViewCreated, so every use goes through safe calls.
 */
package com.lorrenia.livelib.room.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.CharismaLevelUpdate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.hide
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.showDelayed
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.user.model.AnchorLevelModel
import liveroom.LiveConfig

class LiveCharismaLevelUpdateDialog : BaseFullScreenDialogFragment() {

    private var avatarView: BadgeAvatarView? = null
    private var iconView: ImageView? = null
    private var messageView: TextView? = null
    private var closeView: ImageView? = null
    private var container: ViewGroup? = null
    private var tailLightView: TailLightView? = null

    private var inflater: LayoutInflater? = null

    companion object {
        @JvmStatic
        fun newInstance(charismaLevelUpdate: CharismaLevelUpdate) = LiveCharismaLevelUpdateDialog().apply {
            arguments = Bundle().apply {
                putParcelable(KEY_CHARISMA_LEVEL_PARAMS, charismaLevelUpdate)
            }
        }

        /**
         * Key under which newInstance stores the update and onActivityCreated reads it back.
         */
        private const val KEY_CHARISMA_LEVEL_PARAMS = "charisma_level_params"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LiveCharismaLevelUpdateDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_live_charisma_level_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context?.isContextAlive() == true) {
            inflater = LayoutInflater.from(context)
        }
        container = view.findViewById(R.id.layout_container)
        closeView = view.findViewById(R.id.iv_close)
        avatarView = view.findViewById(R.id.avatar_view)
        iconView = view.findViewById(R.id.iv_icon)
        messageView = view.findViewById(R.id.tv_message)
        tailLightView = view.findViewById(R.id.tail_light_view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Full width and content height with top gravity make the dialog a banner at the top
            // of the screen. Because it cannot be cancelled by back or an outside touch, it closes
            // only through dismiss.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.TOP)
            isCancelable = false
            setCanceledOnTouchOutside(false)
            window?.setWindowAnimations(R.style.TopDialogAnimation)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so the view fields are already bound here.
        // If the arguments lack the update, nothing is filled in.
        arguments?.getParcelable<CharismaLevelUpdate>(KEY_CHARISMA_LEVEL_PARAMS)?.let {
            showUpdate(it, false)
        }
    }

    fun showUpdate(updateData: CharismaLevelUpdate, keepCloseVisible: Boolean) {
        // Returns early when the fragment is detached or its context is no longer alive.
        if (context == null || context?.isContextAlive() != true) {
            return
        }
        // When keepCloseVisible is true, the delayed reveal of the close button is not scheduled
        // again.
        if (!keepCloseVisible) {
            closeView?.showDelayed(20_000L)
        }
        val model = LiveConfig.instance.currentLiveModel()
        val info = UserInfo.parseFromUserModel(model?.creator)
        // If no UserInfo is produced, the avatar, the level model and the tail-light info are
        // skipped, and the nickname in the message falls back to an empty string.
        info?.let {
            avatarView?.let { view ->
                UserAvatarBinder.bind(view, info, true)
            }
        }

        // The level model is filled from the update and marked to show the new label before
        // buildTailLights runs, so the tail lights reflect the new level.
        info?.extraBean?.anchorLevelModel = AnchorLevelModel().apply {
            charismaBg = updateData.charismaBg
            charismaIcon = updateData.charismaIcon
            charismaLevel = updateData.charismaLevel
            charismaJumpUrl = updateData.charismaJumpUrl
            isShowNewLabel = true
        }
        messageView?.text = ResourceUtils.getString(R.string.live_charisma_level_update_tip, info?.nickName
            ?: "", updateData.charismaLevel.toString())
        // The source tag must be set before the tail lights are built from info.
        info?.extraBean?.anchorLevelModel?.source = "charisma_update_dialog"
        tailLightView?.setTailLights(TailLightUtils.buildTailLights(info))
        // Each call to showUpdate posts another 5000 ms dismissal on the tail light view.
        tailLightView?.postDelayed({
            dismissDialog()
        }, 5_000L)
    }

    private fun dismissDialog() {
        // The close button is hidden before dismissing.
        closeView?.hide()
        dismiss()
    }
}
