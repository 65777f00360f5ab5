/*
 * A dialog fragment for linking or unlinking a social-media profile on one of four channels.
 * Tapping a channel header changes selectedChannel, the input hint and the highlight, then
 * refreshBindState switches between an unlink view and a link view with a URL field and an
 * agreement checkbox. Each text change or checkbox toggle runs validateInput, which normalizes the
 * text with parseChannelUri, compares its host with the channel's sample URL, and sets the border,
 * status icon and button state. The action button sends bind or unbind through the view model; on
 * success it updates the shared SocialMediaInfo, asks the UserFragment to refresh, and dismisses.
 */
package com.lorrenia.quasato.profile

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.network.model.ApiResult
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familyinterface.bean.SocialMediaInfo
import com.lorrenia.quasato.profile.bean.ReqBindMedia
import retrofit.livedata.observeOnce
import android.widget.Toast as ToastUtils
import analytics.AnalyticsTracker

/**
 * 绑定社媒对话框
 */
class BindMediaDialog : BaseDialogFragment(), TextWatcher {
    /**
     * Scoped to this dialog through ViewModelProvider(this), so bind and unbind requests share one
     * instance while the dialog lives.
     */
    private val viewModel: BindMediaViewModel by lazy {
        ViewModelProvider(this).get(BindMediaViewModel::class.java)
    }
    private var fragment: UserFragment? = null
    private var bindLayout: View? = null
    private var appNameLayout: View? = null
    /**
     * One instance stays attached to bindLayout, so validateInput can change its stroke and the
     * input border updates in place.
     */
    private val bindBackground: GradientDrawable by lazy { createWhiteCardBackground() }
    /**
     * A single drawable that highlightChannelItem moves onto the selected header item each time.
     */
    private val bottomBackground: GradientDrawable by lazy { createTopRoundedBackground() }
    private var editText: EditText? = null
    private var statusIcon: ImageView? = null
    private var appNameText: TextView? = null
    private var checkboxLayout: View? = null
    /**
     * Its tag holds the agreement state: non-null means the checkbox is ticked, null means it is
     * not.
     */
    private var activeIcon: ImageView? = null
    private var actionButton: Button? = null
    private var socialMediaInfo: SocialMediaInfo? = null
    /**
     * Starts on YouTube, which matches the highlightChannelItem(R.id.layout_youtube) call in
     * onViewCreated.
     */
    private var selectedChannel: String = ReqBindMedia.CHANNEL_YOUTUBE
    /**
     * For each channel this gives the input hint and, through its host, the host validateInput
     * expects.
     */
    private val channelUrls = mapOf(
        ReqBindMedia.CHANNEL_YOUTUBE to "https://www.youtube.com/channel/example",
        ReqBindMedia.CHANNEL_FACEBOOK to "https://www.facebook.com/example",
        ReqBindMedia.CHANNEL_TWITTER to "https://twitter.com/example",
        ReqBindMedia.CHANNEL_INSTAGRAM to "https://www.instagram.com/example"
    )

    companion object {
        // Sets socialMediaInfo and fragment before show, because onViewCreated and the result
        // handlers read both.
        fun show3(fragment: UserFragment, socialMediaInfo: SocialMediaInfo?) {
            val bindMediaDialog = BindMediaDialog()
            bindMediaDialog.socialMediaInfo = socialMediaInfo
            bindMediaDialog.fragment = fragment
            bindMediaDialog.show(fragment.childFragmentManager, "BindMediaDialog")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A transparent window lets the rounded corners of the view's own background show.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog?.window?.setWindowAnimations(R.style.FragmentDialogAlphaAnimation)
        return inflater.inflate(R.layout.view_profile_bind_media_dialog, container, false)
    }

    /**
     * The width goes into the window attributes before super.onStart, which is where
     * DialogFragment shows the dialog.
     */
    override fun onStart() {
        (dialog?.window?.attributes)?.width = ResourceUtils.floatDpToPx(280f)
        super.onStart()
        val activity = activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.background = createWhiteRoundedBackground()
        view.findViewById<View>(R.id.layout_bottom).background = createBottomRoundedBackground()
        // Needs only the root view, so it can run before the other fields are assigned; it also
        // attaches click listeners to every header item.
        highlightChannelItem(R.id.layout_youtube)

        bindLayout = view.findViewById<View>(R.id.layout_bind).apply {
            background = bindBackground
        }
        editText = (view.findViewById<EditText>(R.id.et_text)).apply {
            addTextChangedListener(this@BindMediaDialog)
            hint = channelUrls[selectedChannel]
        }
        statusIcon = (view.findViewById<ImageView>(R.id.iv_status)).apply {
            setOnClickListener { onStatusClick(it) }
        }

        appNameLayout = view.findViewById<View>(R.id.layout_app_name)
        appNameText = (view.findViewById<TextView>(R.id.tv_app_name))?.let {
            it.text = view.resources.getString(R.string.bind_media_dialog_text1, view.resources.getString(org.libpag.R.string.app_name))
            it
        }

        view.findViewById<View>(R.id.tv_deep_link).setOnClickListener { onDeepLinkClick(it) }
        activeIcon = view.findViewById<ImageView>(R.id.iv_active)
        checkboxLayout = view.findViewById<View>(R.id.layout_cb).apply {
            setOnClickListener { onCheckboxClick(it) }
        }
        actionButton = view.findViewById<Button>(R.id.btn_action).apply {
            setOnClickListener { onActionClick(view, it) }
        }
        // Runs after all views are assigned, so the first layout shows whether the default channel
        // is already bound.
        refreshBindState()

        view.findViewById<View>(R.id.btn_tip).setOnClickListener { showTipDialog(view, it) }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // formatUri is false here, so typing only updates visuals and never rewrites the text
        // inside this listener.
        validateInput(s, false)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * 选中头部项目
     */
    private fun highlightChannelItem(childId: Int) {
        // Clears the background of each direct child of layout_items, then puts bottomBackground
        // on the parent of the childId view, not on that view itself.
        val view = view ?: return
        val layoutItems = view.findViewById<ViewGroup>(R.id.layout_items) ?: return
        for (i in 0 until layoutItems.childCount) {
            val itemView = layoutItems.getChildAt(i)
            itemView.setBackgroundColor(Color.TRANSPARENT)
            itemView.setOnClickListener { onChannelItemClick(it) }
        }
        val itemView = (layoutItems.findViewById<View>(childId))
        itemView.parent.apply {
            (this as View).background = bottomBackground
        }
    }

    /**
     * 平台头部项目点击
     */
    private fun onChannelItemClick(view: View) {
        // A tag that is not a String becomes "", which gives an empty hint and matches no branch
        // below, so the highlight stays where it was.
        val channel = view.tag as? String ?: ""
        this@BindMediaDialog.selectedChannel = channel
        (editText)?.hint = channelUrls[channel] ?: ""
        // Checks the current text again against the new channel's host before the layout switches.
        validateInput(editText?.text, false)
        when (channel) {
            ReqBindMedia.CHANNEL_YOUTUBE -> highlightChannelItem(R.id.layout_youtube)
            ReqBindMedia.CHANNEL_FACEBOOK -> highlightChannelItem(R.id.layout_facebook)
            ReqBindMedia.CHANNEL_TWITTER -> highlightChannelItem(R.id.layout_twitter)
            ReqBindMedia.CHANNEL_INSTAGRAM -> highlightChannelItem(R.id.layout_instagram)
        }
        refreshBindState()
    }

    /**
     * 刷新渠道绑定状态
     */
    private fun refreshBindState() {
        updateChannelIcon(R.id.layout_youtube, ReqBindMedia.CHANNEL_YOUTUBE)
        updateChannelIcon(R.id.layout_facebook, ReqBindMedia.CHANNEL_FACEBOOK)
        updateChannelIcon(R.id.layout_twitter, ReqBindMedia.CHANNEL_TWITTER)
        updateChannelIcon(R.id.layout_instagram, ReqBindMedia.CHANNEL_INSTAGRAM)

        // A bound channel shows the app name and an always-enabled unlink button and hides the
        // input and the checkbox.
        if (socialMediaInfo?.isBind(selectedChannel) == true) {
            appNameLayout?.visibility = View.VISIBLE
            bindLayout?.visibility = View.GONE
            checkboxLayout?.visibility = View.GONE
            actionButton?.apply {
                setBackgroundResource(R.drawable.bg_bind_media_dialog_button_unbind)
                setTextColor(ResourceUtils.getColor(R.color.c_FF333333))
                isEnabled = true
                setText(R.string.bind_media_dialog_button_unlink)
            }
            AnalyticsTracker.getInstance().logShow("bind_media_dialog", "unlink_btn", null, null)
        } else {
            // The link branch does not set isEnabled; that is left to validateInput, which
            // onChannelItemClick calls before this.
            bindLayout?.visibility = View.VISIBLE
            checkboxLayout?.visibility = View.VISIBLE
            appNameLayout?.visibility = View.GONE
            actionButton?.apply {
                setBackgroundResource(R.drawable.bg_bind_media_dialog_button_bind)
                setTextColor(Color.WHITE)
                setText(R.string.bind_media_dialog_button_link)
            }
            AnalyticsTracker.getInstance().logShow("bind_media_dialog", "link_btn", null, null)
        }
    }

    /**
     * 更新头部渠道icon
     */
    private fun updateChannelIcon(childId: Int, channel: String) {
        // Expects the status ImageView at child index 1 of the item layout; any other layout is
        // skipped without an error.
        val view = view ?: return
        val viewGroup = view.findViewById<ViewGroup>(childId) ?: return
        val icon = viewGroup.getChildAt(1)
        if (icon !is ImageView) return

        if (socialMediaInfo?.isBind(channel) == true) {
            icon.setImageResource(R.drawable.ic_bind_media_dialog_status)
        } else {
            // A transparent drawable, not a null image, is used for unbound channels.
            icon.setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * 解析渠道链接
     */
    private fun parseChannelUri(uri: String): Uri {
        var uri = if (!uri.startsWith("https://")) {
            Uri.parse("https://" + uri)
        } else {
            Uri.parse(uri)
        }
        if (selectedChannel != ReqBindMedia.CHANNEL_TWITTER) {
            val host = uri.host
            val sb = StringBuilder()
            if (host?.startsWith("www.") == false) {
                sb.append("www.")
            }
            sb.append(host)
            uri = Uri.Builder()
                .scheme("https")
                .authority(sb.toString())
                .path(uri.path)
                .build()
        }
        return uri
    }

    /**
     * 校验输入的链接
     */
    private fun validateInput(text: CharSequence?, formatUri: Boolean): Boolean {
        // Empty input hides the status icon and removes the border; the button stays enabled only
        // when the channel is bound, for unlinking.
        if (text.isNullOrEmpty()) {
            bindBackground.setStroke(0, Color.TRANSPARENT)
            statusIcon?.visibility = View.GONE
            statusIcon?.tag = false
            actionButton?.isEnabled = socialMediaInfo?.isBind(selectedChannel) == true
            return false
        }

        // A profile needs the expected host and a path longer than "/": "/abc" passes and "/"
        // fails. Any exception while parsing leaves this false, so the input shows as invalid.
        var hasProfile = false
        try {
            val uri = parseChannelUri(text.toString())
            val host = uri.host ?: ""
            val path = uri.path ?: ""
            val hostExpected = Uri.parse(channelUrls[selectedChannel]).host
            if (host == hostExpected) {
                hasProfile = path.length > 1
                // When formatting, the field gets the normalized URI and true is returned at once;
                // setText fires onTextChanged, which redraws the visuals for the new text.
                if (hasProfile && formatUri) {
                    editText?.setText(uri.toString())
                    return true
                }
            }
        } catch (e: Exception) {
        }

        statusIcon?.visibility = View.VISIBLE
        if (hasProfile) {
            bindBackground.setStroke(0, Color.TRANSPARENT)
            statusIcon?.setImageResource(R.drawable.ic_bind_media_dialog_edit_v)
            // The tag tells onStatusClick what a tap does: false clears the field, true does
            // nothing.
            statusIcon?.tag = true
        } else {
            bindBackground.setStroke(ResourceUtils.dpToPx(1), ResourceUtils.getColor(R.color.st_pink))
            statusIcon?.setImageResource(R.drawable.ic_bind_media_dialog_edit_x)
            statusIcon?.tag = false
        }
        if (socialMediaInfo?.isBind(selectedChannel) == true) {
            actionButton?.isEnabled = true
        } else {
            // An unbound channel needs both the ticked agreement checkbox and a valid profile.
            actionButton?.isEnabled = activeIcon?.tag != null && hasProfile
        }
        return hasProfile
    }

    /**
     * 清除输入icon点击
     */
    private fun onStatusClick(it: View) {
        // Only the invalid (X) icon clears the input.
        if (it.tag == false) {
            editText?.setText("")
        }
    }

    /**
     * 打开deeplink链接
     */
    private fun onDeepLinkClick(it: View) {
        // The click is logged even when the channel has no bound account, in which case nothing
        // opens.
        AnalyticsTracker.getInstance().logClick("link_social:$selectedChannel", "check_account", null, null)

        val boundChannel = socialMediaInfo?.getBindChannel(selectedChannel) ?: return
        boundChannel.deepLink(it.context)
    }

    /**
     * 同意条例-点击
     */
    private fun onCheckboxClick(it: View) {
        // Toggles the tag between null and "true", then checks the input again so the button state
        // follows.
        if (activeIcon?.tag == null) {
            activeIcon?.run {
                setImageResource(R.drawable.common_dialog_icon_checked)
                tag = "true"
            }
        } else {
            activeIcon?.run {
                setImageResource(R.drawable.common_dialog_icon_checked_un)
                tag = null
            }
        }
        validateInput(editText?.text, false)
    }

    /**
     * 绑定/取消绑定按钮-点击
     */
    private fun onActionClick(view: View, it: View) {
        if (socialMediaInfo?.isBind(selectedChannel) == true) {
            AnalyticsTracker.getInstance().logClick("bind_media_dialog", "unlink_btn", null, null)
            SMAlertDialog.Builder(view.context)
                .setMessageRes(R.string.bind_media_dialog_unlink_tip)
                .setNegativeButton(R.string.cancle) { dialog, which -> dissmissDialog(dialog, which) }
                .setPositiveButton(R.string.bind_media_dialog_button_unlink) { dialog, which -> onUnbindConfirm(dialog, which) }
                .show()
        } else {
            AnalyticsTracker.getInstance().logClick("bind_media_dialog", "link_btn", null, null)
            // Linking is refused once three accounts are bound; a null SocialMediaInfo counts as
            // zero. An unticked checkbox makes the click do nothing.
            if ((socialMediaInfo?.boundAccounts?.size ?: 0) >= 3) {
                ToastUtils.makeText(context, R.string.bind_media_dialog_limit_tip, 1).show()
            } else if (activeIcon?.tag == null) {
            } else {
                // 校验前的原始输入，作为绑定成功后的记录值
                val profile = editText?.text?.toString()
                if (profile != null && validateInput(profile, true)) {
                    viewModel.bindMedia(ReqBindMedia(selectedChannel, editText?.text?.toString() ?: profile)).observeOnce(this) {
                        onBindResult(profile, it)
                    }
                }
            }
        }
    }

    /**
     * 关闭dialog
     */
    private fun dissmissDialog(dialog: DialogInterface, which: Int) {
        // Closes only the confirmation alert; the bind dialog stays open.
        dialog.dismiss()
    }

    /**
     * 显示提示弹窗
     */
    private fun showTipDialog(view: View, it: View) {
        SMAlertDialog.Builder(view.context)
            .setMessageRes(R.string.bind_media_dialog_tip)
            .setPositiveButton(R.string.txt_confirm) { dialog, which -> onDissmissTipDialog(dialog, which) }
            .show()
    }

    private fun onDissmissTipDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * 发起解绑请求
     */
    private fun onUnbindConfirm(dialogInterface: DialogInterface, ignore: Int) {
        // The alert's DialogInterface is passed on so it can be closed after a successful
        // response.
        viewModel.unbindMedia(selectedChannel).observeOnce(this) {
            onUnbindResult(dialogInterface, it)
        }
    }

    /**
     * 解绑请求-回应
     */
    private fun onUnbindResult(it: DialogInterface, d: ApiResult<*>) {
        // Success closes both the alert and this dialog; on failure both stay open and a long
        // toast is shown.
        if (d.isSuccessful) {
            ToastUtils.makeText(context, R.string.bind_media_dialog_unbind_success, 1).show()
            socialMediaInfo?.removeBind(selectedChannel)
            fragment?.updateSocialMediaIcon()
            it.dismiss()
            dismiss()
        } else {
            ToastUtils.makeText(context, R.string.bind_media_dialog_unbind_fail, 1).show()
        }
    }

    /**
     * 绑定请求-回应
     */
    private fun onBindResult(profile: String, d: ApiResult<*>) {
        // Records the raw input passed from onActionClick, not the normalized URI that was sent.
        if (d.isSuccessful) {
            ToastUtils.makeText(context, R.string.bind_media_dialog_bind_success, 1).show()
            socialMediaInfo?.addBind(selectedChannel, profile)
            fragment?.updateSocialMediaIcon()
            dismiss()
        } else {
            ToastUtils.makeText(context, R.string.bind_media_dialog_bind_fail, 1).show()
        }
    }

    /**
     * 创建白色背景圆角边框
     */
    private fun createWhiteCardBackground(): GradientDrawable {
        // Base for bindBackground with 4dp corners; validateInput adds or removes its stroke.
        return GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = ResourceUtils.dpToPx(4).toFloat()
        }
    }

    /**
     * 创建顶部圆角背景
     */
    private fun createTopRoundedBackground(): GradientDrawable {
        // cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first four values round only the top corners by 7dp.
        return GradientDrawable().apply {
            setColor(ResourceUtils.getColor(R.color.bind_view_dialog_bottom_color))
            val f = ResourceUtils.dpToPx(7).toFloat()
            val r = floatArrayOf(f, f, f, f, 0f, 0f, 0f, 0f)
            cornerRadii = r
        }
    }

    /**
     * 创建白色背景圆角边框
     */
    private fun createWhiteRoundedBackground(): GradientDrawable {
        // The 10dp radius here matches the bottom corners of createBottomRoundedBackground, so the
        // footer lines up with the card's outline.
        return GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = ResourceUtils.dpToPx(10).toFloat()
        }
    }

    /**
     * 创建底部圆角背景
     */
    private fun createBottomRoundedBackground(): GradientDrawable {
        // The last four values round only the bottom-right and bottom-left corners.
        return GradientDrawable().apply {
            setColor(ResourceUtils.getColor(R.color.bind_view_dialog_bottom_color))
            val f = ResourceUtils.dpToPx(10).toFloat()
            val r = floatArrayOf(0f, 0f, 0f, 0f, f, f, f, f)
            cornerRadii = r
        }
    }
}
