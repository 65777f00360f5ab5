package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.general.bean.tweet.TweetUserStatus
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.tourist.LoginGuard

/**
 * The author's card on a content's detail: avatar and name. A tap opens the author's live room when
 * the author is live or in a room (online status 3 or 4), else the profile, and tells the listener.
 */
class PersonalInfoElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    interface OnActionListener {
        fun onPersonalInfoClick()
        fun onUserUpdated(user: UserModel?, isSuccess: Boolean)
        fun onPersonalInfoDismiss()
    }

    var mOnActionListener: OnActionListener? = null

    private val avatarView = AvatarView(context)
    private val nameView = TextView(context)
    private var user: UserModel? = null
    private var userStatus: TweetUserStatus? = null
    private var loginPage: String? = null
    private var loginSource: String? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(avatarView, LayoutParams(size, size))
        nameView.setSingleLine(true)
        nameView.ellipsize = TextUtils.TruncateAt.END
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        setOnClickListener { onCardClick() }
    }

    /** Keeps [user] and its status; [bindData] shows them. */
    fun setUser(user: UserModel?, userStatus: TweetUserStatus?) {
        this.user = user
        this.userStatus = userStatus
    }

    /** Shows the user kept by [setUser]. */
    fun bindData() = setUserInfo(user, userStatus)

    /** The page and source that name a login this card asks for: with them, a tap first makes sure the viewer is logged in. */
    fun setLoginInfo(page: String?, source: String?) {
        loginPage = page
        loginSource = source
    }

    private fun onCardClick() {
        if (loginPage == null && loginSource == null) {
            openUser()
        } else {
            LoginGuard(context).checkLogin(false, loginSource, loginPage).subscribe({ if (it) openUser() }, {})
        }
    }

    fun setUserInfo(user: UserModel?, userStatus: TweetUserStatus?) {
        this.user = user
        this.userStatus = userStatus
        avatarView.loadAvatar(user?.avatar)
        nameView.text = user?.stageName ?: ""
    }

    private fun openUser() {
        val current = user ?: return
        val status = userStatus?.onLineStatus
        if ((status == 3 || status == 4) && !userStatus?.deepLinkUrl.isNullOrEmpty()) {
            DeeplinkRouter.open(context, userStatus?.deepLinkUrl)
        } else {
            DeeplinkRouter.openProfile(context, current.userID)
        }
        mOnActionListener?.onPersonalInfoClick()
    }
}
