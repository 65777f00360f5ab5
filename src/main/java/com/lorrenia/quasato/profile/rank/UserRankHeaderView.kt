/*
 * Card that shows a user's rank summary: an avatar, the total rank count in a scrolling number
 * view, and the top-one, top-five and top-ten counts as styled text. initViews inflates the layout
 * into the card and styles it. bindRecord then fills the views from a UserRankRecordsBean.
 */
package com.lorrenia.quasato.profile.rank

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.MultiScrollNumView
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.profile.bean.UserRankRecordsBean

class UserRankHeaderView : CardView {

    private val mAvatarView: AvatarView by bindView(R.id.view_avatar)
    private val mTvRanksNum: MultiScrollNumView by bindView(R.id.tv_ranks_num)
    private val mTvTopOneNum: TextView by bindView(R.id.tv_top_one)
    private val mTvTopFiveNum: TextView by bindView(R.id.tv_top_five)
    private val mTvTopTenNum: TextView by bindView(R.id.tv_top_ten)
    private var rankRecord: UserRankRecordsBean? = null

    /**
     * Only the XML constructors exist, and both of them end in initViews.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initViews()
    }

    private fun initViews() {
        // Inflates with attachToRoot set to true, so the layout's children become children of this
        // card.
        LayoutInflater.from(context).inflate(R.layout.layout_user_rank_header, this, true)
        radius = ResourceUtils.dpToPx(4.0f).toFloat()
        cardElevation = ResourceUtils.dpToPx(5.0f).toFloat()
        mTvRanksNum.apply {
            setTextColors(intArrayOf(R.color.st_light_white))
            setTextFont(Typeface.DEFAULT_BOLD)
            setTextSize(32)
            setScrollVelocity(20)
            setInterpolator(DecelerateInterpolator())
        }
    }

    fun setAvatar(avatar: String?) {
        mAvatarView.loadAvatar(avatar)
    }

    fun bindRecord(bean: UserRankRecordsBean?, animate: Boolean) {
        // A null bean leaves the previous content on screen.
        if (bean == null) return
        rankRecord = bean
        setAvatar(bean.userModel?.avatar)
        rankRecord?.apply {
            // The animate flag comes from UserRankHeaderAdapter, where it is true only on the
            // first bind.
            mTvRanksNum.setNumber(rankNumTotal, animate)
            mTvTopOneNum.text = buildTimesText(rankNumTopOne)
            mTvTopFiveNum.text = buildTimesText(rankNumTopFive)
            mTvTopTenNum.text = buildTimesText(rankNumTopTen)
        }
    }

    /**
     * Formats the count into the template string, finds the count's digits in the result and
     * applies bold and then a 14dp size to them; for example, 3 gives the formatted text with "3"
     * bold and larger.
     */
    private fun buildTimesText(rankNum: Int): SpannableStringBuilder {
        val rankNumStr = rankNum.toString()
        return rankNum.let { i ->
            val strResText = ResourceUtils.getFormatString(R.string.user_rank_top_times_template, i)
            val textWithSpan = StringUtils.replaceWordToSpanTextWithClick(strResText, rankNumStr, 0, StyleSpan(Typeface.BOLD))
            StringUtils.replaceWordToSpanTextWithClick(textWithSpan, rankNumStr, 0, AbsoluteSizeSpan(14, true))
        }
    }
}
