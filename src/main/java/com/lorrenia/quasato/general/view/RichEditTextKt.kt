/*
 * Extension functions on RichEditText that insert @-mentions, topics and images at the cursor with
 * matching spans, and convert the content to and from a JSON draft. Insertion goes through
 * replaceSelection, which deletes the selected range and inserts at its start; span offsets are
 * then derived from the cursor position read before inserting. A '@' or '#' just before the cursor
 * is reused rather than doubled. Drafts store only AtTagSpan ranges through SpanDraft and
 * AtUserSpan; other spans are not saved.
 */
package com.lorrenia.quasato.general.view

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.view.hashtag.AtTagSpan
import com.lorrenia.quasato.general.view.hashtag.TopicTagClickSpan
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.general.view.hashtag.model.TopicTag
import logger.AppLogger
import span.DrawableSpan
import kotlin.math.max

/**
 * 获取富文本编辑框中@好友的位置
 */
fun RichEditText.getAtUserInsertPosition(
    userName: String?,
    userId: String?
): Int {
    // A null name or id returns the current text length unchanged.
    userName ?: return text?.length ?: 0
    userId ?: return text?.length ?: 0
    val position = selectionStart
    val insertText = if (editableText.getOrNull(position - 1) == '@') "$userName " else "@$userName "
    // The result is the whole text length plus the inserted length, not a cursor offset: length 10
    // with '@' before the cursor and name "Ann" gives 10 + 4 = 14.
    return (text?.length ?: 0) + insertText.length
}

fun RichEditText.getTopicInsertPosition(
    topicContent: String,
    isOfficial: Boolean
): Int {
    val position = selectionStart
    val insertText = if (editableText.getOrNull(position - 1) == '#') "$topicContent# " else "#$topicContent# "
    return (text?.length ?: 0) + insertText.length
}

/**
 * 为富文本编辑框插入一个@好友
 */
fun RichEditText.insertAtUser(
    userName: String?,
    userId: String?
) {
    userName ?: return
    userId ?: return
    // end is the cursor before insertion, and start is the character just before it.
    val end = selectionStart
    val start = end - 1
    val isAfterAt = editableText.getOrNull(start) == '@'
    val insertText = if (isAfterAt) "$userName " else "@$userName "
    replaceSelection(insertText)
    // With '@' at 4 and the cursor at 5, "Ann " is inserted and the span is 4..9, covering "@Ann
    // "; without '@', "@Ann " goes in at 5 and the span is 5..10.
    val spanStart = max(if (isAfterAt) start else end, 0)
    val spanEnd = end + insertText.length
    val span = AtTagSpan().also {
        it.mTag = AtTag(userName, userId)
    }
    StringUtils.setSpan(text, spanStart, spanEnd, span)
}

/**
 * 为富文本插入一张图片
 */
fun RichEditText.insertImage(drawable: Drawable, verticalAlignment: Int) {
    val position = selectionStart
    // The span below covers this five-character placeholder, so the drawable is drawn in its
    // place.
    replaceSelection("{img}")
    val start = max(position, 0)
    val end = start + 5
    val span = DrawableSpan(drawable, verticalAlignment)
    text?.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun RichEditText.replaceSelection(replaceText: CharSequence) {
    // Clamping to 0 turns a -1 selection into an insert at the start.
    val start = max(selectionStart, 0)
    val end = max(selectionEnd, 0)
    editableText.apply {
        delete(start, end)
        insert(start, replaceText, 0, replaceText.length)
    }
}

/**
 * 在富文本编辑框中插入一个话题
 */
fun RichEditText.insertTopic(topicContent: String, isOfficial: Boolean = false) {
    val end = selectionStart
    val start = end - 1
    val beforeChar = editableText.getOrNull(start)
    val insertText = if (beforeChar == '#') "$topicContent# " else "#$topicContent# "
    replaceSelection(insertText)
    if (isOfficial) {
        // Adds a space at the cursor after the topic, so the icon span below covers the trailing
        // space of insertText rather than the new one.
        replaceSelection(" ")
        val drawable = ResourceUtils.getDrawable(R.drawable.ic_official_topic).apply {
            setBounds(0, 0, ResourceUtils.getDimension(R.dimen.official_topic_icon_size).toInt(), ResourceUtils.getDimension(R.dimen.official_topic_icon_size).toInt())
        }
        text?.setSpan(DrawableSpan(drawable, ImageSpan.ALIGN_CENTER),
            end - 1 + insertText.length,
            end + insertText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    val spanStart = max(if (beforeChar == '#') start else end, 0)
    // The extra 1 takes in the space added for official topics.
    val spanEnd = end + insertText.length + (if (isOfficial) 1 else 0)
    try {
        // The tag content drops the span's last character.
        val topicTagContent = text?.subSequence(spanStart, spanEnd - 1)?.toString()
        val span = TopicTagClickSpan(TopicTag(null, null, topicTagContent, isOfficial), null)
        StringUtils.setSpan(text, spanStart, spanEnd, span)
    } catch (e: Exception) {
        AppLogger.d(e)
    }
}

/**
 * 从草稿重新设定富文本的内容
 */
fun RichEditText.setDraftText(source: String) {
    try {
        // Any parse or span failure falls back to showing source as plain text.
        val spanDraft = Gsons.defaultGson().fromJson(source, SpanDraft::class.java)
        val content = SpannableString(spanDraft.content)
        spanDraft.spanList.forEach {
            val atSpan = AtTagSpan().apply {
                mTag = it.atUser
            }
            // Stored offsets are applied as saved, so they must match content exactly.
            StringUtils.setSpan(content, it.start, it.end, atSpan)
        }
        setText(content)
    } catch (e: Exception) {
        setText(source)
    }
}

/**
 * 将富文本编辑框内容转换为草稿数据
 */
fun RichEditText.toDraftJson(): String {
    val spans = text?.getSpans(0, text?.length ?: 0, AtTagSpan::class.java) ?: arrayOf()
    if (spans.isNullOrEmpty()) {
        // Without mentions the draft is plain text, not JSON.
        return text.toString()
    }
    val spanDraft = SpanDraft(text.toString()).also {
        spans.forEach { span ->
            it.spanList.add(AtUserSpan(
                start = text?.getSpanStart(span) ?: 0,
                end = text?.getSpanEnd(span) ?: 0,
                atUser = span.mTag
            ))
        }
    }
    return try {
        Gsons.defaultGson().toJson(spanDraft)
    } catch (e: Exception) {
        text.toString()
    }
}
