package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.UserModel

/**
 * The top bar of a content's detail: back, the author's avatar and name, and more. Each tap goes to
 * the listener; a back the listener does not take finishes the page.
 */
class HeaderElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        /** True when the back tap was handled. */
        fun onBackPressed(view: View): Boolean

        /** The user at [index] of the header was tapped; true when the tap was handled. */
        fun onElementUserClick(view: View, index: Int, user: UserModel?): Boolean

        fun onMoreClick(view: View)
    }

    private val backView = ImageView(context)
    private val avatarView = AvatarView(context)
    private val nameView = TextView(context)
    private val moreView = ImageView(context)
    private var listener: Listener? = null
    private var author: UserModel? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (40 * resources.displayMetrics.density).toInt()
        backView.setImageResource(R.drawable.common_icon_navigation_back_selector)
        addView(backView, LayoutParams(size, size))
        addView(avatarView, LayoutParams(size, size))
        nameView.setSingleLine(true)
        nameView.ellipsize = TextUtils.TruncateAt.END
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        moreView.setImageResource(R.drawable.icon_more_black_selector)
        addView(moreView, LayoutParams(size, size))
        backView.setOnClickListener { v ->
            if (listener?.onBackPressed(v) != true) (context as? android.app.Activity)?.onBackPressed()
        }
        avatarView.setOnClickListener { v -> listener?.onElementUserClick(v, 0, author) }
        nameView.setOnClickListener { v -> listener?.onElementUserClick(v, 0, author) }
        moreView.setOnClickListener { v -> listener?.onMoreClick(v) }
    }

    fun setElementListener(listener: Listener?) {
        this.listener = listener
    }

    /** Clears the author before the page loads another content. */
    fun reset() = setData(null)

    /** Shows the content's author. */
    fun setData(tweet: TweetContainerBean?) {
        author = tweet?.tweetBean?.user
        avatarView.loadAvatar(author?.avatar)
        nameView.text = author?.stageName ?: ""
    }
}
