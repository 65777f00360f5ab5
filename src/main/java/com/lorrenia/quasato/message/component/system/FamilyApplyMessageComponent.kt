/*
 * Renders one family application or invitation row in a message list. onBindData fills the avatar,
 * the name line, an optional invite message, and either user details (when applyType is "join") or
 * a timestamp, then wires the right-hand agree button and the ignore popup. Both actions build an
 * ApiSubscriber here and hand it to ApplyListener.sendApplyRequest, which does the actual request:
 * agree passes false and updates the button in place, while ignore passes true and reports success
 * through onApplySucceeded. Multi-select state lives in ApplyData.isSelect and is flipped directly
 * by the row's checkbox.
 */
package com.lorrenia.quasato.message.component.system

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.message.holder.ApplyJoinFamilyMessageHolder
import com.lorrenia.quasato.message.model.system.FamilyApplyMessageModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.ActionPopup
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.shared.view.R as ViewR
import time.DateFormatType
import time.DateFormatUtil
import api.ApiResponse
import network.ApiSubscriber
import router.DeepLinkBuilder

/**
 * 家族申请
 *
 */

class FamilyApplyMessageComponent(private var mListener: ApplyListener?,
                                  var applyType: String?) :
        LegoComponent<ApplyJoinFamilyMessageHolder, FamilyApplyMessageComponent.ApplyData>() {


    /**
     * Button state values for switchRightBtnState: 1 gives an enabled 32dp button, while 2 and 5
     * give a disabled 24dp one.
     */
    val STATE_AGREE = 1

    val STATE_AGREED = 2

    //已加入其他家族
    val STATE_JOIN_OTHER_FAMILY = 5

    /**
     * Row data for one application; isSelect is a var because the checkbox click writes to it
     * directly, so the choice survives a rebind of the same instance.
     */
    class ApplyData {
        val user: UserModel?
        val updateTime: Long
        val familyId: Int?
        val type: Int?
        val isNew: Boolean?
        var isBatch: Boolean
        var isSelect: Boolean
        var workNum: Int
        var inviteUser: UserModel? = null
        var text: String? = null

        constructor(user: UserModel?, updateTime: Long, familyId: Int?, type: Int?, isNew: Boolean?, isBatch: Boolean, isSelect: Boolean, workNum: Int, inviteUser: UserModel?, text: String?) {
            this.user = user
            this.updateTime = updateTime
            this.familyId = familyId
            this.type = type
            this.isNew = isNew
            this.isBatch = isBatch
            this.isSelect = isSelect
            this.workNum = workNum
            this.inviteUser = inviteUser
            this.text = text
        }

        /**
         * Copies every field one-for-one from the message model, so a row can be built straight
         * from a received message.
         */
        constructor(familyMesageModel: FamilyApplyMessageModel) {
            this.user = familyMesageModel.user
            this.familyId = familyMesageModel.familyId
            this.updateTime = familyMesageModel.updateTime
            this.type = familyMesageModel.type
            this.isNew = familyMesageModel.isNew
            this.isBatch = familyMesageModel.isBatch
            this.isSelect = familyMesageModel.isSelect
            this.workNum = familyMesageModel.workNum
            this.inviteUser = familyMesageModel.inviteUser
            this.text = familyMesageModel.text
        }
    }

    /**
     * Ignore path: the request goes through the listener with the last argument true, and only a
     * successful response notifies the listener; API errors toast the server message and network
     * errors toast a fixed string.
     */
    private fun ignoreAndRefresh(model: ApplyData) {
        val callback = object: ApiSubscriber<ApiResponse>() {
            override fun onSuccess(model: ApiResponse) {
                mListener?.onApplySucceeded()
            }

            override fun onApiError(code: Int, message: String) {
                ToastUtils.show(message)
            }

            override fun onFinish() {

            }

            override fun onNetError(throwable: Throwable) {
                ToastUtils.show(ResourceUtils.getString(R.string.ML))
            }
        }
        // A null user yields a null userId here; the listener receives it unchanged.
        mListener?.sendApplyRequest(model.user?.userID, model.familyId, callback, true)
    }

    /**
     * 右侧按钮状态切换
     */
    fun switchRightBtnState(btn: QuasaToButton, state: Int) {
        // The cast requires the button's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        val p = btn.layoutParams as FrameLayout.LayoutParams
        when (state) {
            STATE_AGREE -> {
                p.height = ResourceUtils.dp(32)
                btn.setClickAble(true)
                btn.isEnabled = true
                btn.setText(ResourceUtils.getString(R.string.KM))
            }
            STATE_AGREED -> {
                p.height = ResourceUtils.dp(24)
                btn.setClickAble(false)
                btn.isEnabled = false
                btn.setText(ResourceUtils.getString(R.string.JM))
            }
            // Unlike STATE_AGREED, this branch sets no text, so the button keeps whatever label it
            // already had. Any state value other than 1, 2 or 5 matches no branch and leaves the
            // button as it was.
            STATE_JOIN_OTHER_FAMILY -> {
                p.height = ResourceUtils.dp(24)
                btn.setClickAble(false)
                btn.isEnabled = false
            }
        }
        // Reassigning layoutParams makes the view request a new layout; changing the height on the
        // object alone would not be applied.
        btn.layoutParams = p
    }

    /**
     * 邀请操作
     */
    private fun switchToStyleType(holder: ApplyJoinFamilyMessageHolder, model: ApplyData) {
        // The accent style is applied on every bind before the agree state is set.
        holder.rightBtn.setStyle(QuasaToButton.ButtonStyle.getAccentStyle())
        showFollow(holder, model)
    }

    /**
     * 邀请
     */
    private fun showFollow(holder: ApplyJoinFamilyMessageHolder, model: ApplyData) {

        // Each bind makes the button visible and hides the cover, so a recycled holder does not
        // keep visibility left over from an earlier row.
        holder.rightContainer.visibility = View.VISIBLE
        holder.rightCover.visibility = View.GONE
        holder.rightBtn.visibility = View.VISIBLE

        // The agreed result is stored only in the button, not in ApplyData, so each bind starts
        // the button in the agree state.
        switchRightBtnState(holder.rightBtn, STATE_AGREE)

        //同意
        holder.rightBtn.setOnClickListener(object: QuasaToButton.ClickListener {
            override fun onClick(v: View) {
                val callback = object : ApiSubscriber<ApiResponse>() {
                    override fun onSuccess(model: ApiResponse) {
                        if (applyType == "join") {
                            ToastUtils.show(ResourceUtils.getString(R.string.NM))
                        } else {
                            ToastUtils.show(ResourceUtils.getString(R.string.MM))
                        }
                        // Success text depends on applyType: "join" gets one string and any other
                        // value gets the other. The button then shrinks to 24dp and is disabled.
                        switchRightBtnState(holder.rightBtn, STATE_AGREED)
                    }

                    override fun onApiError(code: Int, message: String) {
                        ToastUtils.show(message)
                        // Any API error disables the button through STATE_JOIN_OTHER_FAMILY after
                        // showing the server's message.
                        switchRightBtnState(holder.rightBtn, STATE_JOIN_OTHER_FAMILY)
                    }

                    override fun onFinish() {

                    }

                    // A network error only shows a toast; the button stays enabled in the agree
                    // state, so it can be tapped again.
                    override fun onNetError(throwable: Throwable) {
                        ToastUtils.show(ResourceUtils.getString(R.string.ML))
                    }
                }
                // Agree path: the same listener request as ignore, but with the last argument
                // false.
                mListener?.sendApplyRequest(model.user?.userID, model.familyId, callback, false)
            }

        })

        holder.ignoreBtn.setOnClickListener {
            showPopMenu(holder, model)
        }
    }

    /**
     * 忽略菜单
     */
    private fun showPopMenu(holder: ApplyJoinFamilyMessageHolder, model: ApplyData) {
        // The popup has a single item at position 0; the click listener ignores which item was
        // picked, so choosing it always dismisses the popup and starts the ignore request.
        val popup = ActionPopup(holder.itemView.context)
        popup.setAdapter(ActionPopup.PopupItemAdapter())
        popup.setOnItemClickListener { _, _, _, _ ->
            popup?.dismiss()

            ignoreAndRefresh(model)
        }
        popup.addItem(0, ResourceUtils.getString(R.string.fp))
        popup.show(holder.ignoreBtn)
    }

    override fun getViewHolder(parent: ViewGroup): ApplyJoinFamilyMessageHolder {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied; the background drawable is set on the item view afterwards.
        return ApplyJoinFamilyMessageHolder(
                LayoutInflater.from(parent.context)
                        .inflate(AppR.layout.z7, null, false)).apply {
            itemView.setBackgroundResource(AppR.drawable.s)
        }
    }

    @SuppressLint("StringFormatMatches")
    override fun onBindData(holder: ApplyJoinFamilyMessageHolder, model: ApplyData) {
        holder.avatarV.loadAnimatedAvatar(model.user?.avatar)

        // Name stays empty when the user or user name is null, and in that case the whole content
        // block below is skipped.
        var name: String? = ""
        model.user?.name?.let {
            name = it

            // Cleared first because the non-new branch appends to the existing text; without this,
            // recycled rows would accumulate names.
            holder.content.text = ""
            if (model.isNew == true) {
                val builder = SpannableStringBuilder()

                // typeStr is a prefix string filled into a format string; it is appended first, so
                // it starts at index 0 of the builder.
                val typeStr = ResourceUtils.getStringFormat(R.string.VL,ResourceUtils.getString(R.string.UL))
                builder.append(typeStr)

                if (applyType == "join") {  //show name
                    builder.append(name)
                } else {    //show name
                    builder.append(ResourceUtils.getStringFormat(R.string.LM,name))
                }

                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mListener?.onUserNameClicked()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ResourceUtils.getColor(R.color.A1)
                        ds.isUnderlineText = false
                    }

                }

                // The clickable span covers only the typeStr prefix, not the name that follows: if
                // typeStr is 8 characters long, the span is [0, 8). Tapping it calls
                // onUserNameClicked.
                builder.setSpan(clickableSpan, builder.indexOf(typeStr), builder.indexOf(typeStr) + typeStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                holder.content.text = builder
                // LinkMovementMethod is required for the ClickableSpan to receive taps; without it
                // the text would render coloured but inert.
                holder.content.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // Rows that are not new get plain text with no clickable span.
                if (applyType == "join") {  //show name
                    holder.content.append(name)
                } else {    //邀请变为申请
                    holder.content.append(ResourceUtils.getStringFormat(R.string.LM,name))
                }
            }
        }

        // Shown when the inviter has a non-empty stage name or the row carries non-empty text;
        // either condition alone is enough.
        var showInviteMsg = (model.inviteUser != null && !model.inviteUser!!.stageName.isNullOrEmpty())
                || (!model.text.isNullOrEmpty())
        holder.inviteUserMsg.visibility = if(showInviteMsg) View.VISIBLE else View.GONE

        // Plain text is set first; if an inviter is present, the styled span below replaces it, so
        // model.text is shown only when inviteUser is null.
        holder.inviteUserMsg.text = model.text
        val inviteUser = model.inviteUser
        // The clickable range is the first occurrence of the stage name within the formatted
        // string, and tapping it passes the inviter to onStageClicked.
        if(inviteUser != null) {
            val name = inviteUser.stageName ?: ""
            val str = ResourceUtils.getStringFormat(R.string.Ai,name)
            val span = SpannableStringBuilder()
            span.append(str)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mListener?.onStageClicked(inviteUser)
                }
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ResourceUtils.getColor(R.color.G0)
                    ds.isUnderlineText = false
                }
            }, span.indexOf(name), span.indexOf(name) + name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.inviteUserMsg.text = span
            holder.inviteUserMsg.movementMethod = LinkMovementMethod.getInstance()
        }

        //申请家族
        if (applyType == "join") {

            // In join mode, the user info block and the invite message are mutually exclusive, and
            // the timestamp is always hidden.
            holder.userInfoLayout.visibility = if ( showInviteMsg) View.GONE else View.VISIBLE
            holder.timeStamp.visibility = View.GONE

            // Gender 1 and 2 each select their own icon; any other value, or a null user, hides
            // the icon.
            if (model.user != null && model.user!!.gender == 1) {
                holder.icGender.visibility = View.VISIBLE
                holder.icGender.setImageResource(com.lorrenia.quasato.general.R.drawable.j0)
            } else if (model.user != null && model.user!!.gender == 2) {
                holder.icGender.visibility = View.VISIBLE
                holder.icGender.setImageResource(com.lorrenia.quasato.general.R.drawable.D0)
            } else {
                holder.icGender.visibility = View.GONE
            }

            // The level is set only when a user is present; with a null user, the level view keeps
            // its previous visibility and value.
            if (model.user != null) {
                val userlevel: Int = model.user!!.userLevel
                holder.userLevel.visibility = View.VISIBLE
                holder.userLevel.setUserLevel(userlevel)
            }

            // A workNum of 0 or below hides the count block; for example, 3 shows the block with
            // the text "3".
            if(model.workNum > 0) {
                holder.coverLayout.visibility = View.VISIBLE
                holder.coverNum.text = model.workNum.toString()
            } else {
                holder.coverLayout.visibility = View.GONE
            }

        } else {
            holder.userInfoLayout.visibility = View.GONE
            holder.timeStamp.visibility = View.VISIBLE

            // updateTime is multiplied by 1000 before formatting, so it is read as seconds and
            // converted to milliseconds; for example, 60 becomes 60000.
            val text = model.updateTime * 1000
            holder.timeStamp.text = DateFormatUtil.format(text, DateFormatType.MM_DD_HH_MM_EN.value)
        }

        // Runs after the per-mode layout so that the right-hand button is configured the same way
        // in both modes.
        switchToStyleType(holder, model)

        holder.avatarV.setOnClickListener {
            if (model.user?.userID != null) {
                DeepLinkBuilder.openUserProfile(holder.itemView.context, model.user?.userID)
            }
        }
        // Tapping the name area reuses the avatar's click handler, so it follows the same rule of
        // opening the profile only when a userID exists.
        holder.layoutName.setOnClickListener {
            holder.avatarV.performClick()
        }

        // 多选相关配置
        if (model.isSelect) {
            holder.checkBox.setImageResource(ViewR.drawable.b1)
        } else {
            holder.checkBox.setImageResource(ViewR.drawable.a1)
        }
        // The icon is set once from the model above for the initial bind, then flipped here on
        // each tap before the listener is told.
        holder.checkBox.setOnClickListener {
            // Mutates the shared ApplyData instance, so the listener can read the new selection
            // state from its own list.
            model.isSelect = !model.isSelect
            if (model.isSelect) {
                holder.checkBox.setImageResource(ViewR.drawable.b1)
            } else {
                holder.checkBox.setImageResource(ViewR.drawable.a1)
            }
            mListener?.onSelectToggled()
        }

        // Batch mode swaps the normal row content for the checkbox; the two are never visible
        // together.
        if (model.isBatch) {
            holder.normalLayout.visibility = View.GONE
            holder.checkBox.visibility = View.VISIBLE
        } else {
            holder.normalLayout.visibility = View.VISIBLE
            holder.checkBox.visibility = View.GONE
        }
    }

    /**
     * Callbacks the hosting screen must supply; the component has no network code of its own and
     * relies on sendApplyRequest to deliver results to the given callback.
     */
    interface ApplyListener {
        fun onUserNameClicked()
        fun onSelectToggled()
        fun onStageClicked(user: UserModel)
        fun onApplySucceeded()

        fun sendApplyRequest(userId: String?,
                             familyId: Int?,
                             callback: ApiSubscriber<ApiResponse>,
                             autoRefrsh: Boolean)
    }
}
