/*
 * Runs the post editor's text field: it caps input at 3000 characters and opens a topic or user
 * picker when "#" or "@" is typed. Picker results come back through onActivityResult and are
 * inserted as styled spans. Whenever the text changes, the first link found from the edit point
 * onward is sent to the delegate manager as event 13. extractValue loads saved content and
 * restores its mention spans, and getValueMap turns the text and its spans back into a
 * content/atUsers/atTopics map. onDestroy detaches the watcher and disposes the render
 * subscription.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.applySpan
import com.lorrenia.quasato.core.toolkit.ext.moveCursorToEnd
import com.lorrenia.quasato.feature.publish.edit.bean.AtTopic
import com.lorrenia.quasato.feature.publish.edit.bean.AtUser
import com.lorrenia.quasato.general.view.hashtag.AtSpan
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.general.view.hashtag.TopicSpan
import com.lorrenia.quasato.general.view.hashtag.model.AtTag
import com.lorrenia.quasato.general.view.hashtag.model.TopicTag
import com.lorrenia.quasato.shared.resource.R
import databinding.PublishEditBinding
import edittext.insertAtUser
import edittext.insertTopic
import json.JsonConverter
import router.DeepLinkRouter
import span.TagSpan
import java.util.regex.Pattern
import x71.a_2

class InputDelegate(private val context: Context, val binding: PublishEditBinding, delegateManager: DelegateManager) :
        BaseDelegate(delegateManager, Factory), TextWatcher {

    companion object Factory : DelegateManager.DelegateKey<InputDelegate>

    /**
     * Counted in UTF-16 chars, so each surrogate-pair emoji uses two of the 3000.
     */
    private val maxLength = 3000

    /**
     * Keeps the observer from the latest extractValue call so onDestroy can dispose it; a later
     * call replaces it without disposing the earlier one.
     */
    private var disposable: a_2<CharSequence>? = null

    private class MaxLengthFilter(private val max: Int) : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned,
                            dstart: Int, dend: Int): CharSequence? {
            // Room left once the replaced range is removed: e.g. max 3000, dest length 2995 with
            // nothing selected gives keep 5.
            val keep = max - (dest.length - (dend - dstart))
            if (keep <= 0) {
                ToastUtils.show(R.string.input_limit_reached)
                // The empty string rejects the whole insertion, and the toast tells the user why.
                return ""
            } else if (keep >= end - start) {
                // A null return tells the framework to accept the source unchanged.
                return null // keep original
            } else {
                // emotji may be added
                var splitIndex = start + keep
                // If the cut would fall between the two halves of a surrogate pair, it moves back
                // one char, so 8 inserted chars with keep 5 yield 4 when the 5th is a high
                // surrogate.
                if (Character.isHighSurrogate(source[splitIndex - 1])) {
                    // avoid broken emotions
                    --splitIndex
                    return if (splitIndex == start) "" else source.subSequence(start, splitIndex)
                }

                return source.subSequence(start, splitIndex)
            }
        }
    }

    init {
        // Appends to the field's existing filters instead of replacing them.
        val filterList = binding.input.filters.toMutableList()
        filterList += MaxLengthFilter(maxLength)
        binding.input.filters = filterList.toTypedArray()
        // Focus posts event 7, which KeyBoardDelegate handles by scrolling to the cursor.
        binding.input.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> if (hasFocus) postEvent(7) }
        observeAction(9) {
            binding.input.requestFocus()
            binding.input.setSelection(binding.input.text.length)
        }

        // Event 12 carries (uid, tag); a topic is inserted only when the tag is present, and uid
        // may be null.
        observeData<Pair<String?, String?>>(12) {
            val uid = it?.first
            val tag = it?.second
            if (tag != null) {
                binding.input.insertTopic(tag, false, Color.parseColor("#1D9BF0"), Color.parseColor("#1D9BF0"), uid)
            }
        }

        binding.input.addTextChangedListener(this)
        binding.input.isFocusable = true
        binding.input.isFocusableInTouchMode = true
    }

    override fun extractValue(map: Map<String, Any?>): Any? {
        val content = map["content"] as? String
        if (null != content) {
            // Each emission from renderContent moves the cursor to the end and reapplies the saved
            // mention spans, whose offsets must match the rendered text.
            val observer = object : a_2<CharSequence>() {
                override fun onNext(t: CharSequence) {
                    binding.input.moveCursorToEnd()
                    restoreAtItems(map)
                }

                override fun onError(e: Throwable) {}

                override fun onComplete() {}

            }
            HashtagUtils.renderContent(content, binding.input).subscribe(observer)
            disposable = observer
        }
        // Returns the raw content string, or null when the map has none, whether or not rendering
        // has finished.
        return content

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        binding.input.removeTextChangedListener(this)
        disposable?.dispose()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a single character typed with nothing replaced triggers a picker, so pasting "#"
        // inside longer text or deleting does not.
        if (before == 0 && count == 1) {
            val text = s.subSequence(start, start + count)
            when (text.toString()) {
                "#" -> {
                    // Request codes 3 (topic) and 2 (user) must match the branches in
                    // onActivityResult.
                    DeepLinkRouter.openForResult(context, "sm://choosetopic", 3)
                }
                "@" -> {
                    DeepLinkRouter.openForResultWithParams(context, "sm://at_user", 2, hashMapOf("theme_key" to "light"))
                }
            }
        }


        val pattern = Pattern.compile("(sm://[\\w-]+(\\.[\\w-]+)*(/[\\w-./?%&=]*)?|http?://[\\w-]+(\\.[\\w-]+)+(/[\\w-./?%&=]*)?|https?://[\\w-]+(\\.[\\w-]+)+(/[\\w-./?%&=]*)?)")
        val matcher = pattern.matcher(s)
        // find(start) searches only from the changed position onward, so a link that begins before
        // the edit point is not reported.
        if (matcher.find(start)) {
            val linkText = matcher.group()
            delegateManager.sendEventWithData(13, linkText)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val atUser = data.getParcelableExtra<AtUserRecordModel>("choose_at_user")
                if (atUser != null) {
                    // A user missing an id or stage name is silently ignored.
                    val id = atUser.id ?: return
                    val name = atUser.stageName ?: return
                    binding.input.insertAtUser(name, id, Color.parseColor("#1D9BF0"), Color.parseColor("#1D9BF0"))
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                val tagName = data?.getStringExtra("choose_topic")
                val isOfficial = data?.getBooleanExtra("is_official", false)
                // The -1 default marks an absent id, which is then passed on as null.
                val tagId = data?.getLongExtra("choose_topic_id", -1)
                tagName ?: return
                binding.input.insertTopic(tagName, isOfficial
                        ?: false, Color.parseColor("#1D9BF0"), Color.parseColor("#1D9BF0"), if (null != tagId && tagId != -1L) tagId.toString() else null)
            }
        }
    }

    override fun getValueMap(): Map<String, Any?>? {
        // An empty field produces no map at all.
        if (binding.input.text.isNotEmpty()) {
            val inputContent = HashtagUtils.getContent(binding.input.text)
            var tempContent: String? = inputContent
            if (null != inputContent) {
                val repostContent = delegateManager.getRepostContent()
                if (!repostContent.isNullOrEmpty()) {
                    // Only the first occurrence of the repost text is removed.
                    tempContent = removeSubstring(inputContent, repostContent)
                }
            }

            var content: String = tempContent ?: ""
            val matcher = HashtagUtils.NEWLINE_PATTERN.matcher(content)

            val pair = getMentions()

            // replaceAll turns every newline-pattern match into exactly two newlines; without a
            // match, the content is returned unchanged.
            if (matcher.find()) {
                return mapOf(
                        "content" to matcher.replaceAll("\n\n"),
                        "atUsers" to pair.first,
                        "atTopics" to pair.second
                )
            }

            return mapOf("content" to content,
                    "atUsers" to pair.first,
                    "atTopics" to pair.second)
        }

        return null
    }

    private fun removeSubstring(str: String, substr: String): String {
        val index = str.indexOf(substr)
        return if (index != -1) {
            str.removeRange(index, index + substr.length)
        } else {
            str
        }
    }

    /**
     * The values are round-tripped through JSON so that either typed objects or parsed maps can be
     * read as AtUser/AtTopic lists.
     */
    private fun restoreAtItems(v: Map<String, Any?>) {
        val atUsers = v["atUsers"]
        val atTopics = v["atTopics"]

        if (null != atUsers) {
            val users = JsonUtils.parseList<AtUser>(JsonConverter.toJson(atUsers), AtUser::class.java)
            users?.forEach {
                val atTag = AtTag(it.name, it.id)
                val spam = AtSpan(atTag, null, Color.parseColor("#1D9BF0"), Color.parseColor("#1D9BF0"))
                // The stored start/end offsets are applied directly, so they must fit the current
                // text length.
                binding.input.text.applySpan(it.start, it.end, spam)
            }
        }


        if (null != atTopics) {
            val topics = JsonUtils.parseList<AtTopic>(JsonConverter.toJson(atTopics), AtTopic::class.java)
            topics?.forEach {
                val topic = TopicSpan(TopicTag(null, it.id, it.name, it.isOfficial), null, Color.parseColor("#1D9BF0"), Color.parseColor("#1D9BF0"))
                binding.input.text.applySpan(it.start, it.end, topic)
            }
        }
    }

    /**
     * Collects user and topic spans with their current offsets; the sets drop entries that compare
     * equal, and spans lacking an id or name are skipped.
     */
    private fun getMentions(): Pair<Set<Any>, Set<Any>> {
        val atUsers = mutableSetOf<Any>()
        val atTopic = mutableSetOf<Any>()

        val text = binding.input.text
        val tagText = text.getSpans<TagSpan>(0, text.length, TagSpan::class.java)

        tagText.forEach { item ->
            if (item is AtSpan) {
                if (null != item.atTag?.userId && null != item.atTag?.userName) {
                    atUsers += AtUser(item.atTag?.userId!!, item.atTag?.userName!!, text.getSpanStart(item), text.getSpanEnd(item))
                }
            } else if (item is TopicSpan) {
                if (null != item.topicTag?.topicId && null != item.topicTag?.topic) {
                    // Leading and trailing '#' are trimmed from the topic name.
                    atTopic += AtTopic(item.topicTag?.topicId!!, item.topicTag?.topic!!.trim('#'), text.getSpanStart(item), text.getSpanEnd(item), item.topicTag?.isOfficial!!)
                }
            }
        }
        return atUsers to atTopic
    }
}
