package com.lorrenia.quasato.online.view.comment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * A chat line: the tags before the name, the id card, the nickname (its own colour and size,
 * clickable), the tags before the content, the content (clickable) and the tags after it. The
 * tags are images ([UserTagSpan]) drawn from tail lights by chattag.ChatTagFilter.
 */
class ChatCommentTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** A tag's image in the line; removed from a copy of the text to get the words alone. */
    class UserTagSpan(drawable: Drawable) : ImageSpan(drawable, ALIGN_BASELINE)

    private var prefixTags: List<CharSequence> = emptyList()
    private var idCardTag: CharSequence? = null
    private var contentTags: List<CharSequence> = emptyList()
    private var suffixTags: List<CharSequence> = emptyList()
    private var nickNameClick: ((View) -> Unit)? = null
    private var nickNameLongClick: ((View) -> Unit)? = null
    private var contentClick: ((View) -> Unit)? = null
    private var contentLongClick: ((View) -> Unit)? = null

    /** The nickname's colour; null keeps the text colour. */
    var nickNameColor: Int? = null

    fun setNickNameColor(color: Int) {
        nickNameColor = color
    }

    /** Colours the nickname runs through; its first one is drawn here. */
    var nickNameAnimColor: IntArray? = null

    /** The nickname's size in sp; 0 keeps the text size. */
    var nickNameSize: Int = 0
        @JvmName("updateNickNameSize") set

    fun setNickNameSize(size: Int) {
        nickNameSize = size
    }

    fun setNickNameSize(size: Float) {
        nickNameSize = size.toInt()
    }

    /** The content's size in sp. */
    fun setTextSize(size: Int) = setTextSize(size.toFloat())

    /** A separator (": ") between the nickname and the content. */
    var needNickNameSeparate: Boolean = false

    fun setNickNameClick(click: (View) -> Unit) { nickNameClick = click }
    fun setNickNameLongClick(click: (View) -> Unit) { nickNameLongClick = click }
    fun setContentClick(click: (View) -> Unit) { contentClick = click }
    fun setContentLongClick(click: (View) -> Unit) { contentLongClick = click }

    fun setNickNameSpans(tags: List<CharSequence>?) { prefixTags = tags.orEmpty() }
    fun setPrefixTags(tags: List<CharSequence>?) = setNickNameSpans(tags)
    fun setNameTags(tags: List<CharSequence>?) = setNickNameSpans(tags)
    fun setTags(tags: List<CharSequence>?) = setNickNameSpans(tags)
    fun showTags(tags: List<CharSequence>?) = setNickNameSpans(tags)
    fun setContentSpans(tags: List<CharSequence>?) { contentTags = tags.orEmpty() }
    fun setSuffixTags(tags: List<CharSequence>?) { suffixTags = tags.orEmpty() }
    fun setIdCardTag(tag: CharSequence?) { idCardTag = tag }
    fun setIdCardTags(tags: List<CharSequence>?) { idCardTag = tags?.let { TextUtilsJoin.join(it) } }
    fun setBadgeTags(tags: List<CharSequence>?) = setIdCardTags(tags)

    /** Writes the line; a nickname longer than [maxNameLength] is cut with an ellipsis. */
    fun setNameAndContent(nickName: String?, content: CharSequence?, maxNameLength: Int = Int.MAX_VALUE) {
        val sb = SpannableStringBuilder()
        prefixTags.forEach { sb.append(it) }
        idCardTag?.let { sb.append(it) }
        val name = nickName.orEmpty().let { if (it.length > maxNameLength) it.take(maxNameLength) + "…" else it }
        if (name.isNotEmpty()) {
            val start = sb.length
            sb.append(name)
            (nickNameAnimColor?.firstOrNull() ?: nickNameColor)?.let { sb.setSpan(ForegroundColorSpan(it), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            if (nickNameSize > 0) sb.setSpan(AbsoluteSizeSpan(nickNameSize, true), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.setSpan(PartClick(nickNameClick), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(if (needNickNameSeparate) ": " else " ")
        }
        contentTags.forEach { sb.append(it) }
        if (!content.isNullOrEmpty()) {
            val start = sb.length
            sb.append(content)
            if (contentClick != null) sb.setSpan(PartClick(contentClick), start, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        suffixTags.forEach { sb.append(it) }
        movementMethod = LinkMovementMethod.getInstance()
        if (nickNameLongClick != null || contentLongClick != null) {
            setOnLongClickListener { (nickNameLongClick ?: contentLongClick)?.invoke(it); true }
        }
        text = sb
    }

    fun setNickAndContent(nickName: String?, content: CharSequence?, maxNameLength: Int) = setNameAndContent(nickName, content, maxNameLength)
    fun setNickNameAndContent(nickName: String?, content: CharSequence?, maxNameLength: Int) = setNameAndContent(nickName, content, maxNameLength)
    fun showMessage(nickName: String?, content: CharSequence?, maxNameLength: Int) = setNameAndContent(nickName, content, maxNameLength)
    fun setNickName(nickName: String?, content: CharSequence?, maxNameLength: Int) = setNameAndContent(nickName, content, maxNameLength)

    /** A tapped part of the line hands this view to its listener, drawn as plain text. */
    private inner class PartClick(private val click: ((View) -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            click?.invoke(this@ChatCommentTextView)
        }

        override fun updateDrawState(ds: TextPaint) {}
    }

    private object TextUtilsJoin {
        fun join(parts: List<CharSequence>): CharSequence = SpannableStringBuilder().also { sb -> parts.forEach { sb.append(it) } }
    }

    companion object {
        /** [view] drawn at [height] pixels high as an image span over one placeholder character. */
        @JvmStatic
        fun imageSpanOf(view: View, height: Int, resources: android.content.res.Resources): CharSequence {
            val hSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), hSpec)
            val w = view.measuredWidth.coerceAtLeast(1)
            view.layout(0, 0, w, height)
            val bitmap = Bitmap.createBitmap(w, height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val drawable = BitmapDrawable(resources, bitmap).apply { setBounds(0, 0, w, height) }
            return SpannableStringBuilder("\u00A0").apply {
                setSpan(UserTagSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(" ")
            }
        }

        /** The line height of [textView], the height a tag takes in it. */
        @JvmStatic
        fun tagHeight(textView: TextView): Int = textView.lineHeight.coerceAtLeast(1)
    }
}
