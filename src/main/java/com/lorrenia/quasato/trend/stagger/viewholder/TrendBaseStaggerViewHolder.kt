/*
 * Binds one TweetBaseViewModel into a staggered trend card: repost row, user info, tags, text, pin
 * icon, recommendation reason, view count, badge and chorus-gift row. bindModel runs the private
 * binders in a fixed order and asks the subclass through bindBadge for the badge icon.
 * bindSearchResult is a second pass for search screens. It reads the llChorusGift visibility that
 * bindModel leaves and overwrites some of its views, so it belongs after bindModel. Most binders
 * set both the shown and the hidden state, because a recycled holder keeps the previous item's
 * views.
 */
package com.lorrenia.quasato.trend.stagger.viewholder

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import appenv.AppInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.tweet.TweetBaseViewModel
import com.lorrenia.quasato.shared.view.ActivityViewExtensions
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import config.AppConfig
import cover.CoverHelper
import databinding.ItemTrendStaggerVideoCardBinding
import databinding.ItemTrendTagBinding
import holder.ViewBindingHolder
import reactive.Disposable

abstract class TrendBaseStaggerViewHolder(
    val binding: ItemTrendStaggerVideoCardBinding,
    private val isForFamily: Boolean
) : RecyclerView.ViewHolder(binding.root), ViewBindingHolder {

    val coverHelper = CoverHelper(binding.ivCover)

    var listener: Disposable? = null
    var cachedText = ""

    private fun updateTrendReason(
        model: TweetBaseViewModel
    ) {
        // Own posts never show a recommendation reason. For other posts the view is shown only
        // when bindReason reports that it bound the trendRecommend data.
        if (UserManager.isCurrentUser(model.userId)) {
            binding.trendReasonView.isVisible = false
        } else if (binding.trendReasonView.bindReason(model.tweetBean?.trendRecommend)) {
            binding.trendReasonView.isVisible = true
        } else {
            binding.trendReasonView.isVisible = false
        }
    }

    private fun bindUserInfo(model: TweetBaseViewModel) {
        val user = model.user
        user?.let {
            binding.userNameView.setName(it.stageName)
        }
        val userItem = model.tweetBean?.userStatus
        // The current user's own avatar is always shown with status 0
        val onlineStatus = if (user?.userID != UserManager.getUserId()) userItem?.onLineStatus else 0
        binding.avatarView.setOnlineAvatar(user?.avatar, onlineStatus ?: 0)
        // Follow is offered only when it is enabled in config and the post's user id differs from
        // the current user id.
        binding.followView.isVisible = AppConfig.isFollowEnabled() && (user?.userID != UserManager.getUserId())
    }

    private fun bindUserTags(
        model: TweetBaseViewModel
    ) {
        val tagList = model.tweetBean?.trendRecommend?.userTags
        // A null or empty tag list hides the row without removing the old tag views.
        if (tagList.isNullOrEmpty()) {
            binding.userTagsLayout.isVisible = false
        } else {
            with(binding.userTagsLayout) {
                // Clears tags left by the item this holder showed before; without this a reused
                // holder would stack tags.
                removeAllViews()
                isVisible = true
                setMaxRow(2)
                tagList.forEach { tag ->
                    ItemTrendTagBinding.inflate(LayoutInflater.from(binding.userTagsLayout.context)).apply {
                        // Each tag goes through NumberFormatUtils.truncate with a limit of 15 and
                        // an ellipsis before display.
                        tvTag.text = NumberFormatUtils.truncate(
                            tag,
                            15,
                            "..."
                        )
                        addView(root)
                    }
                }
            }
        }
    }

    private fun bindDisplayNum(model: TweetBaseViewModel) {
        val displayNum = model.displayNum
        // The view count is shown only on the current user's own posts and only when it is
        // positive; null or 0 hides it.
        if (UserManager.isCurrentUser(model.userId) &&
            displayNum != null && displayNum > 0L) {
            binding.tvDisplayNum.isVisible = true
            binding.tvDisplayNum.text = formatNumber(model.displayNum)
        } else {
            binding.tvDisplayNum.isVisible = false
        }
    }

    /**
     * Computed once per holder on first use, so later config changes are not seen by this holder.
     * The pro-invite flag must be on, and the app must be a debug build or in the test
     * environment.
     */
    private val featureEnabled by lazy {
        AppConfig.isProInviteEnabled() && (AppInfo.isDebug() || AppInfo.isTestEnvironment())
    }

    private fun isFeatureEnabled(): Boolean {
        return featureEnabled
    }

    private fun bindText(
        model: TweetBaseViewModel
    ) {
        // An empty textNormal hides the text even when the recording has a description.
        if (model.textNormal.isNullOrEmpty()) {
            binding.tvContent.isVisible = false
        } else {
            binding.tvContent.isVisible = true

            // A non-empty recording description takes priority and is set through setXMlText.
            // Otherwise, or when there is no tweetBean, textNormal is shown.
            model.tweetBean?.let { bean ->
                if (bean.recoding?.recording?.recording_desc != null &&
                    bean.recoding?.recording?.recording_desc!!.isNotEmpty()
                ) {
                    binding.tvContent.setXMlText(model.tweetBean?.recoding?.recording?.recording_desc)
                } else {
                    binding.tvContent.text = model.textNormal
                }
            } ?: kotlin.run {
                binding.tvContent.text = model.textNormal
            }
        }
        // isForFamily chooses which pin flag applies, and null counts as not pinned. INVISIBLE
        // keeps the icon's space, so the layout does not shift.
        if ((if (isForFamily) model.isTopInFamily else model.isTop) == true) {
            binding.ivTop.isVisible = true
        } else {
            binding.ivTop.visibility = View.INVISIBLE
        }
    }

    private fun bindRepost(model: TweetBaseViewModel) {
        // The repost row shows whenever a repost exists. The avatar request goes out only while
        // the view's context is alive, so a dead context leaves the row visible with no new image.
        model.tweetBean?.repost?.let {
            val avatarView = binding.ivRepostAvatar
            val requestManager = if (avatarView.context.isContextAlive()) Glide.with(avatarView) else null
            requestManager?.load(it.user?.avatar)?.transform(n_2())?.into(avatarView)
            binding.repostLayout.isVisible = true
        } ?: run {
            binding.repostLayout.isVisible = false
        }
    }

    private fun bindChorusGift(
        model: TweetBaseViewModel
    ) {
        // Needs both the recording's pro-invite privilege and the debug/test-only feature gate.
        if (model.tweetBean?.recoding?.useProInvitePrivilege == true &&
            isFeatureEnabled()
        ) {
            binding.llChorusGift.isVisible = true
        } else {
            binding.llChorusGift.isVisible = false
        }
    }

    /**
     * In search mode this overwrites views bindModel set and decides the music row from
     * llChorusGift's state, so call it after bindModel. Outside search it hides every search-only
     * view and clears padding that a previous search item may have left.
     */
    fun bindSearchResult(
        model: TweetBaseViewModel,
        isSearchBusiness: Boolean,
        searchKeyword: String?,
        isDuetStyle: Boolean
    ) {
        if (isSearchBusiness) {
            // 搜索相关业务需要隐藏数据
            binding.followView.isVisible = false
            binding.tvDisplayNum.isVisible = false
            binding.trendReasonView.isVisible = false

            // Likes appear only outside duet style. A null count or duet style hides both the like
            // text and the count container.
            model.likeNum.takeIf { it != null && !isDuetStyle }?.let {
                binding.tvLikeNum.isVisible = true
                binding.countContainer.isVisible = true
                binding.tvLikeNum.text = formatNumber(it.toLong())
            } ?: run {
                binding.tvLikeNum.isVisible = false
                binding.countContainer.isVisible = false
            }

            // Collab-invite records get the icon and 15dp of end padding on the info row. Other
            // items reset the padding to zero so a reused holder does not keep it.
            if (model.tweetBean?.tweetType == "record" &&
                model.tweetBean?.recoding?.recording?.isCollabInvite() == true
            ) {
                binding.infoLayout.setPaddingRelative(
                    0,
                    0,
                    DensityUtils.dp2px(15f),
                    0
                )
                binding.ivCollabInvite.isVisible = true
            } else {
                binding.infoLayout.setPaddingRelative(0, 0, 0, 0)
                binding.ivCollabInvite.isVisible = false
            }
            // The song title wins over the bgm name only when it is non-null. An empty title is
            // not replaced here, but the next step can take the first video's bgm name.
            var musicName = model.tweetBean?.recoding?.song?.title ?: model.tweetBean?.bgm?.songName
            // Fall back to the background music of the first video
            if (musicName.isNullOrEmpty() && !model.tweetBean?.videos.isNullOrEmpty()) {
                musicName = model.tweetBean?.videos?.get(0)?.tweetBgmBean?.songName
            }
            musicName?.let {
                binding.tvMusicName.text = it
                // Bold marks an exact, case-sensitive match of the whole name with the keyword.
                if (it == searchKeyword) {
                    binding.tvMusicName.typeface = Typeface.DEFAULT_BOLD
                } else {
                    binding.tvMusicName.typeface = Typeface.DEFAULT
                }
            }
            // While the chorus-gift row is visible the music row is left untouched. Otherwise the
            // row shows only for a non-empty name outside duet style.
            if (binding.llChorusGift.visibility != View.VISIBLE) {
                binding.musicLayout.isVisible = !(musicName.isNullOrEmpty() || isDuetStyle)
            }
            // Duet style shows the music name as the card text instead of the post text.
            val postText = if (isDuetStyle) {
                musicName
            } else {
                model.textNormal
            }
            if (postText.isNullOrEmpty()) {
                binding.tvContent.isVisible = false
            } else {
                binding.tvContent.isVisible = true
                // Two leading spaces in duet style, so every highlight index below is shifted by
                // preText.length.
                val preText = if (isDuetStyle) {
                    "  " // 空占位
                } else {
                    ""
                }
                binding.tvContent.text = buildSpannedString {
                    append(preText + postText)
                    searchKeyword?.takeIf { it.isNotEmpty() }?.let {
                        // Highlights the first case-insensitive match in postText, offset by the
                        // prefix. For example, keyword "love" and postText "I Love it" with the
                        // duet prefix give start 2, and the span covers 4 to 8.
                        postText.indexOf(it, ignoreCase = true).takeIf { it >= 0 }?.let { start ->
                            setSpan(
                                ForegroundColorSpan(ResourceUtils.getColor(ViewR.color.brand_color_4)),
                                preText.length + start,
                                preText.length + start + it.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                    if (isDuetStyle) {
                        // The icon replaces the first placeholder character
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.ic_duet_label
                        )?.let { drawable ->
                            drawable.setBounds(
                                0,
                                0,
                                drawable.intrinsicWidth,
                                drawable.intrinsicHeight
                            )
                            // The drawable is sized to its intrinsic bounds. The span covers only
                            // index 0, so the second space stays as a gap before the text.
                            setSpan(
                                ActivityViewExtensions(drawable),
                                0,
                                1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            // Join counts show only in duet style with a non-empty joins string. A non-numeric
            // string makes toLongOrNull return null, and a null formatted result becomes an empty
            // argument to trend_join_count.
            val joinNumStr = model.tweetBean?.recoding?.recording?.joins.takeIf {
                !it.isNullOrEmpty() && isDuetStyle
            }
            if (joinNumStr != null) {
                binding.tvJoinNum.isVisible = true
                binding.countContainer.isVisible = true
                val joinNum = formatNumber(joinNumStr.toLongOrNull())
                binding.tvJoinNum.text = ResourceUtils.getFormattedString(
                    ResourceR.string.trend_join_count,
                    joinNum ?: ""
                )
            } else {
                binding.tvJoinNum.isVisible = false
                binding.countContainer.isVisible = false
            }
        } else {
            binding.musicLayout.isVisible = false
            binding.tvLikeNum.isVisible = false
            binding.ivCollabInvite.isVisible = false
            binding.tvJoinNum.isVisible = false
            binding.countContainer.isVisible = false
            binding.infoLayout.setPaddingRelative(0, 0, 0, 0)
        }
    }

    open fun bindModel(
        model: TweetBaseViewModel
    ) {
        bindRepost(model)
        bindUserInfo(model)
        bindUserTags(model)
        bindText(model)
        updateTrendReason(model)
        bindDisplayNum(model)
        // A false result makes the badge INVISIBLE and keeps its space. A true result leaves
        // visibility as it was, with the icon already set by the subclass.
        if(!bindBadge(model)) {
            binding.ivBadge.visibility = View.INVISIBLE
        }
        bindChorusGift(model)
    }

    abstract fun bindBadge(model: TweetBaseViewModel): Boolean

    protected companion object
}
