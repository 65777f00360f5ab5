package com.lorrenia.quasato.message.model

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.annotation.StringRes

/**
 * Builds a message row's line from a template (a string resource or text) holding keys such as
 * "sm_user_name": build() puts the n-th appended container's styled text in place of the n-th key.
 */
class ContentBuilder {
    @StringRes
    private var templateRes = 0
    private var template: String? = null
    private val containers = ArrayList<Container>()

    fun strRes(@StringRes res: Int) = apply { templateRes = res }

    fun strRes(text: String?) = apply { template = text }

    fun appendBuilder(container: Container) = apply { containers.add(container) }

    fun build(ctx: Context, vararg keys: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(template ?: if (templateRes != 0) ctx.getString(templateRes) else "")
        keys.forEachIndexed { index, key ->
            val container = containers.getOrNull(index) ?: return@forEachIndexed
            val start = builder.indexOf(key)
            if (start >= 0) builder.replace(start, start + key.length, container.text)
        }
        return builder
    }

    /** One styled piece of a line. */
    class Container(val text: CharSequence) {
        companion object {
            private fun styled(text: CharSequence?, vararg spans: Any): Container {
                val s = SpannableString(text ?: "")
                spans.forEach { s.setSpan(it, 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
                return Container(s)
            }

            /** The user's name in bold; id and message type name the user the row is about. */
            @JvmStatic
            fun userNameContainer(name: String?, userId: String?, type: Int) = styled(name ?: userId, StyleSpan(Typeface.BOLD))

            /** The song's name in bold. */
            @JvmStatic
            fun songNameContainer(name: String?, recordingId: String?, type: Int) = styled(name ?: recordingId, StyleSpan(Typeface.BOLD))

            @JvmStatic
            fun normalContainer(text: String?) = Container(text ?: "")

            /** How long ago the message came (timestamp in ms), smaller and grey. */
            @JvmStatic
            fun timestampContainer(timestamp: Long) = styled(
                DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS),
                ForegroundColorSpan(0xFF999999.toInt()), RelativeSizeSpan(0.85f)
            )

            /** Puts the icon before the line. */
            @JvmStatic
            fun prependIcon(line: SpannableStringBuilder, icon: Drawable?): SpannableStringBuilder {
                icon ?: return line
                if (icon.bounds.isEmpty) icon.setBounds(0, 0, icon.intrinsicWidth.coerceAtLeast(1), icon.intrinsicHeight.coerceAtLeast(1))
                line.insert(0, "  ")
                line.setSpan(ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return line
            }
        }
    }

    companion object {
        /**
         * A row's line from a template: each key's piece in its place, the first user's name for
         * "sm_user_name" (when users are given) and the time for "sm_update_time".
         */
        @JvmStatic
        fun line(ctx: Context, @StringRes template: Int, users: List<com.lorrenia.quasato.message.bean.MessageUserBean>?, type: Int,
                 timestamp: Long, vararg pieces: Pair<String, Container>): SpannableStringBuilder {
            val builder = ContentBuilder().strRes(template)
            val keys = ArrayList<String>()
            if (users != null) {
                val user = users.firstOrNull()
                builder.appendBuilder(Container.userNameContainer(user?.userName, user?.userId, type))
                keys.add("sm_user_name")
            }
            pieces.forEach { (key, piece) ->
                builder.appendBuilder(piece)
                keys.add(key)
            }
            builder.appendBuilder(Container.timestampContainer(timestamp))
            keys.add("sm_update_time")
            return builder.build(ctx, *keys.toTypedArray())
        }
    }
}
