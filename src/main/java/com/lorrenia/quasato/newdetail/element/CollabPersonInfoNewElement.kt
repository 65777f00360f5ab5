/*
 * Shows the collab details of a recording tweet as a FrameLayout. It either hides itself, shows a
 * collab-style join button with a join count, or shows the starting user's profile with the invite
 * tweet's usage row and creation time. bindTweet stores both tweets, and the click handlers read
 * them later, so they always act on the most recent bind. When chorus gifts are supported, the
 * proInviteRemain status picks the sing icon and a gift tip whose numbers are recoloured. The
 * invite tweet also supplies the description text and the filtered label chips; call setLoginInfo
 * before bindTweet so the profile view gets the current values.
 */
package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import formatter.NumberFormatter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import config.AppConfig
import appinfo.AppInfo
import callback.SvgaCallback
import databinding.CollabPersonInfoNewBinding

class CollabPersonInfoNewElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding =
        CollabPersonInfoNewBinding.inflate(LayoutInflater.from(context), this, true)
    private val personalInfoCallback = PersonalInfoCallback()

    /**
     * Computed once, on first access, per instance. Both the config flag and one of the two app
     * variants must hold, or every gift tip below is skipped.
     */
    private val supportChorusGiftLazy =
        lazy { AppConfig.isChorusGiftEnabled() && (AppInfo.isPrimaryVariant() || AppInfo.isSecondaryVariant()) }
    private val supportChorusGift by supportChorusGiftLazy
    var mOnActionListener: OnActionListener? = null

    /**
     * The tweet last passed to bindTweet; the sing click checks its recording owner and invite
     * status.
     */
    private var tweet: TweetBean? = null

    /**
     * The invite tweet last passed to bindTweet, read by the usage row and play button clicks.
     */
    private var inviteTweet: TweetBean? = null
    var playContentOperatCallback: SvgaCallback? = null

    var description: String? = null
    private var loginCurrentPage: String? = null
    private var loginCurrentSource: String? = null

    /**
     * Only stores the values. bindRecord forwards them to the profile view, so a call made after
     * bindTweet does not reach it until the next bind.
     */
    fun setLoginInfo(loginCurrentPage: String?, loginCurrentSource: String?) {
        this.loginCurrentPage = loginCurrentPage
        this.loginCurrentSource = loginCurrentSource
    }

    init {
        binding.collabJoinView.setOnDebouncedClick {
            mOnActionListener?.onJoinClick()
        }
        binding.tvTweetUseTimeJoin.setOnDebouncedClick {
            mOnActionListener?.onTimeJoinClick()
        }
        // With status 1 the click is ignored. Otherwise it fires only when the bound tweet's
        // recording belongs to the signed-in user, passing the tweet id. A null tweet gives a null
        // userId, which fires only if the current user id is also null.
        binding.imgSing.setOnDebouncedClick {
            val currentTweet = tweet
            val record = currentTweet?.recoding
            val proInviteRemain = record?.proInviteRemain
            if (currentTweet != null &&
                record != null &&
                proInviteRemain != null &&
                proInviteRemain.status == 1
            ) {
                // nothing to do while the invite status is 1
            } else {
                if (tweet?.recoding?.userId == UserManager.getCurrentUserId()) {
                    mOnActionListener?.onSingClick(tweet?.tweetId)

                }
            }

        }
        binding.collabJoinTextTipsUse.setTextScrolled(true)
        binding.llTweetUse.setOnDebouncedClick {
            mOnActionListener?.onTweetUseClick(inviteTweet?.recoding)
        }
        binding.tvTweetUseTimeBtn.setOnDebouncedClick {
            // A non-null is_public of true sends the invite tweet to onPlayContentClick. A null
            // tweet, recording or flag, or a false flag, falls to onPlayContentOperate.
            if (inviteTweet != null && inviteTweet?.recoding != null && inviteTweet?.recoding?.recording != null && inviteTweet?.recoding?.recording?.is_public ?: false) {
                playContentOperatCallback?.onPlayContentClick(inviteTweet)
            } else {
                playContentOperatCallback?.onPlayContentOperate()
            }
        }
    }


    /**
     * The fields are replaced before binding, even with nulls, so clicks never use an older tweet.
     * Tweets whose type is not "record" skip bindRecord and leave this view's visibility as it
     * was. The description and labels are bound from inviteTweet in every case.
     */
    fun bindTweet(tweet: TweetBean?, inviteTweet: TweetBean?) {
        this.tweet = tweet
        this.inviteTweet = inviteTweet
        if (tweet?.tweetType == "record") {
            bindRecord(tweet, inviteTweet)
        }
        bindDescriptionAndLabels(inviteTweet)
    }

    /**
     * Status picks the icon and tip when the signed-in user owns the recording: 1 shows the
     * remaining-gift tip, 2 the gift-value tip, and 0 or anything else resets to the plain icon
     * with no tip. For other users only 1 and 2 change anything, so a different status leaves the
     * icon and tip from the previous bind. For example, giftValue 50 and total 3 format into the
     * remain tip, and both "50" and "3" are coloured.
     */
    private fun updateCollabJoinTips(record: Recordings) {
        if (record.userId == UserManager.getCurrentUserId()) {
            when (record.proInviteRemain?.status) {
                // 不显示
                0 -> {
                    binding.imgSing.setImageResource(GeneralR.drawable.ic_collab_sing)
                    binding.collabJoinTextTips.isVisible =
                        false
                }
                1 -> {
                    binding.imgSing.setImageResource(AppR.drawable.ic_collab_sing_gift)
                    binding.collabJoinTextTips.isVisible = true
                    // The resource string takes giftValue and total in that order. The same
                    // values, as text, are the keys passed to highlightKeywords, so the coloured
                    // parts match what was formatted.
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_remain_tips),
                        record.proInviteRemain?.giftValue,
                        record.proInviteRemain?.total
                    )

                    highlightKeywords(
                        binding.collabJoinTextTips, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight,
                            "${record.proInviteRemain?.total}" to R.color.collab_tips_highlight
                        )
                    )
                }
                2 -> {
                    binding.imgSing.setImageResource(AppR.drawable.ic_collab_sing_gift)
                    binding.collabJoinTextTips.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_value_tips),
                        record.proInviteRemain?.giftValue
                    )

                    highlightKeywords(
                        binding.collabJoinTextTips, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight
                        )
                    )
                }

                else -> {
                    binding.imgSing.setImageResource(GeneralR.drawable.ic_collab_sing)
                    binding.collabJoinTextTips.isVisible = false
                }
            }
        } else {
            when (record.proInviteRemain?.status) {
                1 -> {
                    binding.imgSing.setImageResource(AppR.drawable.ic_collab_sing_gift)
                    binding.collabJoinTextTips.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_remain_tips),
                        record.proInviteRemain?.giftValue,
                        record.proInviteRemain?.total
                    )

                    highlightKeywords(
                        binding.collabJoinTextTips, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight,
                            "${record.proInviteRemain?.total}" to R.color.collab_tips_highlight
                        )
                    )
                }

                2 -> {
                    binding.imgSing.setImageResource(AppR.drawable.ic_collab_sing_gift)
                    binding.collabJoinTextTips.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_value_tips),
                        record.proInviteRemain?.giftValue
                    )

                    highlightKeywords(
                        binding.collabJoinTextTips, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight
                        )
                    )
                }
            }
        }
    }

    /**
     * Does the same status selection as updateCollabJoinTips, but for the tip on the usage row and
     * without changing the sing icon. Here too, a non-owner with a status other than 1 or 2 keeps
     * whatever visibility and text the tip already had.
     */
    private fun updateCollabJoinTipsUse(record: Recordings) {
        if (record.userId == UserManager.getCurrentUserId()) {
            when (record.proInviteRemain?.status) {
                // 不显示
                0 -> {
                    binding.collabJoinTextTipsUse.isVisible = false

                }
                1 -> {
                    binding.collabJoinTextTipsUse.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_remain_tips),
                        record.proInviteRemain?.giftValue,
                        record.proInviteRemain?.total
                    )

                    highlightKeywords(
                        binding.collabJoinTextTipsUse, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight,
                            "${record.proInviteRemain?.total}" to R.color.collab_tips_highlight
                        )
                    )


                }
                2 -> {
                    binding.collabJoinTextTipsUse.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_value_tips),
                        record.proInviteRemain?.giftValue
                    )

                    highlightKeywords(
                        binding.collabJoinTextTipsUse, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight
                        )
                    )
                }

                else -> {
                    binding.collabJoinTextTipsUse.isVisible = false
                }
            }
        } else {
            when (record.proInviteRemain?.status) {
                1 -> {
                    binding.collabJoinTextTipsUse.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_remain_tips),
                        record.proInviteRemain?.giftValue,
                        record.proInviteRemain?.total
                    )

                    highlightKeywords(
                        binding.collabJoinTextTipsUse, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight,
                            "${record.proInviteRemain?.total}" to R.color.collab_tips_highlight
                        )
                    )
                }

                2 -> {
                    binding.collabJoinTextTipsUse.isVisible = true
                    val string = String.format(
                        ResourceUtils.getString(R.string.collab_gift_value_tips),
                        record.proInviteRemain?.giftValue
                    )

                    highlightKeywords(
                        binding.collabJoinTextTipsUse, string, mapOf(
                            "${record.proInviteRemain?.giftValue}" to R.color.collab_tips_highlight
                        )
                    )
                }
            }
        }
    }

    /**
     * Is the join layout: shows the starting recording user's profile and hides the collab join
     * button. The usage row and flex layout appear only when the invite tweet has a recording. The
     * gift tip is refreshed only when gifts are supported and that recording exists.
     */
    private fun bindCollabJoin(record: Recordings, inviteTweet: TweetBean?) {
        binding.personalInfo.setUser(record.startRecordingUser, null)
        if (supportChorusGift && inviteTweet != null) {
            inviteTweet.recoding
                ?.let { updateCollabJoinTipsUse(it) }
        }
        // bindData runs after setUser, so the profile view renders the user just set.
        binding.personalInfo.bindData()
        binding.personalInfo.isVisible = true
        binding.flexLayout.isVisible = inviteTweet?.recoding != null
        binding.collabJoinView.isVisible = false
        binding.llTweetUse.isVisible = inviteTweet?.recoding != null
        // The join count comes from recordingInvite here, not from recording as in
        // bindCollabStyle. A missing or non-numeric string counts as 0, and a null formatter
        // result also prints "0".
        val joins = (record.recordingInvite?.joins)?.toLongOrNull() ?: 0L
        binding.tvJoinCount.text = ResourceUtils.trimSpanned(
            Html.fromHtml(
                ResourceUtils.getStringWithArg(
                    R.string.collab_joins_count,
                    NumberFormatUtils.format(
                        joins
                    ) ?: "0"
                )
            )
        )
        // A zero, negative or missing createTime leaves tvCreateTime's text as set by an earlier
        // bind.
        val createTime = inviteTweet?.createTime ?: 0L
        if (createTime > 0L) {
            binding.tvCreateTime.text = NumberFormatter.formatTime(createTime)
        }
        isVisible = true
    }

    /**
     * Is the collab-style layout: hides the profile and flex layout and shows the join button. The
     * count is parsed from record.recording.joins, where null or non-numeric text gives 0. The
     * gift tip uses the tweet's own record, not the invite tweet.
     */
    private fun bindCollabStyle(record: Recordings) {
        binding.personalInfo.isVisible = false
        binding.flexLayout.isVisible = false
        binding.collabJoinView.isVisible = true
        val joins = (record.recording?.joins)?.toLongOrNull() ?: 0L
        if (supportChorusGift) {
            updateCollabJoinTips(record)
        }
        binding.tvCollabStyleJoinCount.text = ResourceUtils.trimSpanned(
            Html.fromHtml(
                ResourceUtils.getStringWithArg(
                    R.string.collab_joins_count,
                    NumberFormatUtils.format(
                        joins
                    ) ?: "0"
                )
            )
        )
        isVisible = true
    }

    /**
     * Colours each occurrence of each key with its colour resource. Matching is plain substring
     * search over fullText, so a key such as "5" also matches the 5 inside "50". Any exception is
     * logged, and then the text view keeps its previous text, because the text is assigned only at
     * the end.
     */
    private fun highlightKeywords(
        textView: TextView,
        fullText: String,
        highlights: Map<String, Int>
    ) {
        runCatching {
            val spannableString = SpannableStringBuilder(fullText)
            highlights.forEach { (text, colorRes) ->
                var startIndex = 0
                // count is checked before each span is added, so a key gets at most
                // highlights.size + 1 spans. With two keys, spans are set at counts 0, 1 and 2,
                // and count 3 stops the loop.
                var count = 0
                while (true) {
                    val index = fullText.indexOf(text, startIndex)
                    // An empty key matches at every start index without moving forward, so only
                    // the count cap ends its loop.
                    if (index == -1) break
                    val endIndex = index + text.length
                    // caps the number of spans per keyword
                    if (count > highlights.size) break

                    val color = ContextCompat.getColor(textView.context, colorRes)
                    spannableString.setSpan(
                        ForegroundColorSpan(color),
                        index,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The search resumes after the match, so occurrences never overlap.
                    startIndex = endIndex
                    count++
                }
            }
            textView.text = spannableString
        }
            .onFailure {
                it.message?.let { it1 -> Log.e("TextColorSpan", it1) }
            }


    }

    /**
     * A chorus recording, or one with no collab flag, hides the whole view. Collab style is
     * checked before collab join, so a recording with both flags gets the style layout. A null
     * recording leaves visibility unchanged. The listener and login info are set on the profile
     * view even when the view ends up hidden.
     */
    private fun bindRecord(tweet: TweetBean, inviteTweet: TweetBean?) {
        tweet.recoding?.let {
            it.recording?.let { recording ->
                if (recording.isChorus) {
                    this.isVisible = false
                } else if (recording.isCollabStyle) {
                    bindCollabStyle(it)
                } else if (recording.isCollabJoin) {
                    bindCollabJoin(it, inviteTweet)
                } else {
                    this.isVisible = false
                }
            }
        }
        binding.personalInfo.mOnActionListener = personalInfoCallback
        binding.personalInfo.setLoginInfo(loginCurrentPage, loginCurrentSource)
    }

    /**
     * Both branches of the condition yield inviteTweet's text, and a null inviteTweet gives null.
     * A blank or null description hides the view but keeps the cached value in this.description.
     */
    private fun bindDescriptionAndLabels(inviteTweet: TweetBean?) {
        val description =
            (if (inviteTweet?.tweetType == "record") inviteTweet.text else inviteTweet?.text)
        if (!description.isNullOrBlank()) {

            // The text is set again only when it differs from the last one shown, which avoids
            // rerunning the delayed measuring for identical text.
            if (this.description!= description) {
                this.description = description
                // INVISIBLE rather than GONE keeps the view laid out while its text is set.
                // isMeasuring is turned on after 10 ms, then off after 100 ms, when the view is
                // shown. Both callbacks are posted on this view, and a rebind within 100 ms posts
                // a second pair without removing the first.
                binding.htvDesc.visibility = View.INVISIBLE
                binding.htvDesc.setXMlText(description)
                postDelayed({
                    binding.htvDesc.isMeasuring = true
                }, 10)

                postDelayed({
                    binding.htvDesc.isMeasuring = false
                    binding.htvDesc.setVisible()
                }, 100)
            }
        } else {
            binding.htvDesc.setGone()
        }
        // A topic label is kept only when its id differs from the first group topic's id, so the
        // tweet's main topic is not shown twice. If there are no group topics, the first is null,
        // and topic labels with a non-null id are kept. rank_info labels are always kept and every
        // other type is dropped.
        val labels = inviteTweet?.smDetailLabel?.filter {
            when (it.labelType) {
                "topic" -> {
                    val labelTopicId = it.topic?.topicId
                    inviteTweet.groupTopics?.firstOrNull()?.topicId != labelTopicId
                }

                "rank_info" -> {
                    true
                }

                else -> {
                    false
                }
            }
        }
        // A null or empty result hides the tag row, so no empty chips are shown.
        if ((labels?.size ?: 0) > 0) {
            binding.personalTags.setVisible()
            binding.personalTags.setTopics(labels)
        } else {
            binding.personalTags.setGone()
        }
    }

    /**
     * Is the contract for the host: join, timed join and usage row clicks pass straight through.
     * onSingClick receives the bound tweet's id only under the owner and status conditions set in
     * init.
     */
    interface OnActionListener {
        fun onJoinClick()
        fun onTweetUseClick(nowRecord: Recordings?)
        fun onTimeJoinClick()
        fun onSingClick(smId:String?)
    }

    /**
     * Every method is empty, so profile clicks, user updates and dismissals from the profile view
     * cause nothing in this element.
     */
    class PersonalInfoCallback : PersonalInfoElement.OnActionListener {
        override fun onPersonalInfoClick() {
        }

        override fun onUserUpdated(user: UserModel?, isSuccess: Boolean) {
        }

        override fun onPersonalInfoDismiss() {
        }
    }
}
