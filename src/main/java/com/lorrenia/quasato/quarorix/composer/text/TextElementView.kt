/*
 * A text-entry element made of a RelativeLayout holding the current user's avatar and a
 * RichEditText. onCreate loads the avatar and makes the editor focusable. bind applies the
 * attachment's hint and text, subscribing an observer to HashtagUtils.observeText that moves the
 * cursor to the end on each emission. That observer is kept in disposable and disposed before
 * every rebind with text and on detach, so at most one subscription is live. The remaining methods
 * hand callers the editor's text, height, watchers, filters, delayed keyboard and mention and
 * topic insertion.
 */
package com.lorrenia.quasato.quarorix.composer.text

import android.content.Context
import android.text.InputFilter
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.lorrenia.quasato.core.toolkit.ext.moveCursorToEnd
import com.lorrenia.quasato.general.view.RichEditText
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import dj0.insertMention
import dj0.insertTopic
import na0.ExpressionLogger
import r71.b_2
import vl0.SvgaCallback
import x71.a_2

class TextElementView : RelativeLayout, SvgaCallback<TextAttachment> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.Zd, this, true)
    }

    /**
     * Holds the observer from the most recent bind that had text; null when no subscription is
     * active.
     */
    private var disposable: b_2? = null

    val avatarView: AvatarView
        get() = findViewById(R.id.r0)

    val richEditText: RichEditText
        get() = findViewById(R.id.wS)

    fun getType(): Int = 1

    override fun onCreate() {
        avatarView.loadAnimatedAvatar(UserManager.currentUser?.avatar)
        richEditText.isFocusable = true
        richEditText.isFocusableInTouchMode = true
    }

    override fun bind(attachment: TextAttachment?) {
        // A null attachment leaves the view as it was: it is not hidden, and any earlier
        // subscription keeps running.
        if (attachment == null) return
        // A null hint keeps whatever hint the editor already shows.
        if (attachment.hint() != null) {
            richEditText.hint = attachment.hint()
        }
        if (attachment.text() != null) {
            // Drops the previous subscription so emissions from an earlier text cannot move the
            // cursor after this rebind.
            clearDisposable()

            val observer = object : a_2<CharSequence>() {
                override fun onNext(t: CharSequence) {
                    richEditText.moveCursorToEnd()
                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {

                }
            }
            HashtagUtils.observeText(attachment.text(), richEditText).a(observer)
            // The observer is stored so that clearDisposable can end it on the next bind or on
            // detach.
            disposable = observer
        }
    }

    fun getSpannableText(): Spannable = richEditText.text

    fun setMinTextViewHeight(minHeight: Int) {
        richEditText.setMinHeight(minHeight)
    }

    fun focusDelayed(delay: Long) {
        // The post is queued on the editor, so showKeyboard runs on the main thread once delay
        // milliseconds have passed.
        richEditText.postDelayed({ showKeyboard(this) }, delay)
    }

    fun addTextWatcher(textWatcher: TextWatcher) {
        richEditText.addTextChangedListener(textWatcher)
    }

    fun setFilters(filter: InputFilter?) {
        richEditText.addFilter(filter)
    }

    override fun onDetachedFromWindow() {
        // Disposed before the superclass detaches, so no emission reaches the editor after the
        // view leaves the window.
        clearDisposable()
        super.onDetachedFromWindow()
    }

    private fun clearDisposable() {
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
        }
    }

    private fun showKeyboard(view: TextElementView) {
        ExpressionLogger.KeyboardHelper.showSoftInput(view.richEditText)
    }

    fun insertMention(userId: String, userName: String) {
        // The extension takes the name first and the id second, the opposite of this method's own
        // parameter order.
        richEditText.insertMention(userName, userId)
    }

    fun insertTopic(topicContent: String, isOfficial: Boolean) {
        richEditText.insertTopic(topicContent, isOfficial)
    }
}
