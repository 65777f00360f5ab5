/*
 * Fills the stats block of a tweet detail page: a grade badge, a CommonMultiScoreView score, an AI
 * badge, the play count, a contest link, a like button and a horizontal row of activity and
 * template/effect tags. setTweetBeanInfo is the entry point. It writes the play count and its
 * start margin, fills the recording-only views through setRecordInfo when the tweet type is
 * "record", applies the like state when AppConfig enables likes, and then passes the recording's
 * tags to bindTags. Like clicks go to the listener set at click time, and tag and contest clicks
 * are routed through DeepLinkRouter.
 */
package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import format.NumberFormatter

import config.AppConfig

import com.quavarex.lego.LegoAdapter
import com.lorrenia.recorder.recorderlib.view.CommonMultiScoreView
import com.lorrenia.quasato.core.toolkit.GradeUtils
import com.lorrenia.quasato.core.toolkit.dpToPx
import com.lorrenia.quasato.core.toolkit.getColor
import com.lorrenia.quasato.core.toolkit.getStringFormat
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.TemplateAndEffectTagBean
import com.lorrenia.quasato.general.bean.tweet.RecordActivityFlagBean
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.newdetail.component.RecordActivityTagComponent
import com.lorrenia.quasato.newdetail.component.TemplateAndEffectTagComponent
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

import decoration.SpacingItemDecoration

import router.DeepLinkRouter

/**
 * The layout is inflated into this vertical LinearLayout itself, so the bindView properties below
 * can only be read after init has run.
 */
class DetailCounterElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvGradeDesc: TextView by bindView(R.id.TG)
    private val viewMultiScore: CommonMultiScoreView by bindView(R.id.mR)
    private val tvAiTuner: TextView by bindView(R.id.MD)
    private val tvPlayTimes: TextView by bindView(R.id.BJ)
    private val lytContest: View by bindView(R.id.jq)
    private val txtContest: TextView by bindView(R.id.dF)
    private val layoutLike: LinearLayout by bindView(R.id.om)
    private val btnLike: ImageView by bindView(R.id.Ph)
    private val tvLikeNum: TextView by bindView(R.id.KH)
    private val rcyTemplateEffectTags: RecyclerView by bindView(R.id.Tu)
    private val adapter: LegoAdapter = LegoAdapter()
    /**
     * The like click reads this field each time it fires, so setListener can be called before or
     * after the view is shown.
     */
    private var listener: ActionElement.ActionListener? = null
    private var tweetBean: TweetBean? = null

    init {
        orientation = VERTICAL
        // 16.dp sides, 20.dp top and 16.dp bottom.
        setPadding(16.dp, 20.dp, 16.dp, 16.dp)
        inflate(context, R.layout.gd, this)
        // With no listener set, the click does nothing.
        layoutLike.setOnDebouncedClick {
            listener?.onClickLike()
        }
        rcyTemplateEffectTags.adapter = adapter
        // Tags scroll horizontally; the decoration adds 4.dp of spacing on one side of each item.
        rcyTemplateEffectTags.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rcyTemplateEffectTags.addItemDecoration(SpacingItemDecoration(0, 0, 4.dp, 0))
        // Both tag components get the same callback, which forwards a tag's deep link to
        // DeepLinkRouter with this view's context.
        adapter.x(TemplateAndEffectTagComponent { deepLink ->
            DeepLinkRouter.route(context, deepLink)
        })
        adapter.x(RecordActivityTagComponent("detail") { deepLink ->
            DeepLinkRouter.route(context, deepLink)
        })
    }

    fun setListener(listener: ActionElement.ActionListener?) {
        this.listener = listener
    }

    fun getListener() = listener

    /**
     * Builds one mixed list with all activity tags first, then template/effect tags. A null list
     * from either source adds nothing.
     */
    private fun bindTags(templateAndEffectTags: List<TemplateAndEffectTagBean>?,
                         activityFlagBean: List<RecordActivityFlagBean>?) {
        val tags = mutableListOf<Any>()
        activityFlagBean?.let { list ->
            val activityTags = list.map {
                // A null activity title becomes an empty string, so an activity tag is kept even
                // without a title.
                RecordActivityTagComponent.ActivityTag(it.id, it.title ?: "", it.url)
            }
            tags.addAll(activityTags)
        }
        templateAndEffectTags?.let { list ->
            val templates = list.filter {
                !it.tagName.isNullOrEmpty()
            }.map {
                TemplateAndEffectTagComponent.TagModel(it.tagName ?: "", it.deepLink, it.templateId, it.effectType)
            }
            tags.addAll(templates)
        }

        // When neither source yields a tag, nothing is passed to the adapter.
        if (tags.isEmpty()) return

        rcyTemplateEffectTags.visibility = View.VISIBLE
        adapter.q(tags)

    }

    private fun setRecordInfo(record: Recordings?) {
        lytContest.visibility = View.GONE
        // The contest row is shown only when both its text and url are non-empty. A null record or
        // contest leaves it GONE from the line above.
        record?.contest?.let { contest ->
            if (contest.text.isNullOrEmpty() || contest.url.isNullOrEmpty()) {
                lytContest.visibility = View.GONE
            } else {
                lytContest.visibility = View.VISIBLE
                txtContest.text = contest.text
                // The click captures this contest's url, so rebinding replaces the listener with
                // one for the new contest.
                lytContest.setOnClickListener {
                    DeepLinkRouter.route(context, contest.url)
                }
            }
        }
        record?.recording?.let { recordingBean ->
            val gradeLevel = GradeUtils.getLevel(recordingBean.grade)
            tvGradeDesc.text = recordingBean.grade
            /**
             * Levels 4, 5 and 6 use resource colours, levels 3 and 2 use literal colour ints for
             * tint and text, and level 1 or any other value hides the badge. The grade text is set
             * before the branch in every case.
             */
            when (gradeLevel) {
                5, 6, 4 -> {
                    tvGradeDesc.visibility = View.VISIBLE
                    tvGradeDesc.backgroundTintList =
                        ColorStateList.valueOf(getColor(R.color.f))
                    tvGradeDesc.setTextColor(getColor(SharedR.color.A1))
                }
                3 -> {
                    tvGradeDesc.visibility = View.VISIBLE
                    tvGradeDesc.backgroundTintList =
                        ColorStateList.valueOf(0x3357A7FF)
                    tvGradeDesc.setTextColor(0xFF57A7FF.toInt())
                }
                2 -> {
                    tvGradeDesc.visibility = View.VISIBLE
                    tvGradeDesc.backgroundTintList =
                        ColorStateList.valueOf(0x335DCC4F)
                    tvGradeDesc.setTextColor(0xFF5DCC4F.toInt())
                }
                1 -> {
                    tvGradeDesc.visibility = View.GONE
                }
                else -> {
                    tvGradeDesc.visibility = View.GONE
                }
            }
            /**
             * A null score5d hides the score view. Otherwise only its total is passed to setScore.
             */
            if (recordingBean.score5d == null) {
                viewMultiScore.visibility = View.GONE
            } else {
                viewMultiScore.visibility = View.VISIBLE
                viewMultiScore.setScore(recordingBean.score5d.total)
            }
            tvAiTuner.visibility = if (recordingBean.isAiRecord) View.VISIBLE else View.GONE
        }
    }

    fun setTweetBeanInfo(tweetBean: TweetBean?) {
        this.tweetBean = tweetBean
        // A null tweet or displayNum shows a play count of 0.
        tvPlayTimes.text = getStringFormat(SharedR.string.EV, NumberFormatter.format(tweetBean?.displayNum?.toInt() ?: 0))
        // Offset the play count only when a grade, score or AI badge is shown before it
        val tvPlaysMargin = tvPlayTimes.layoutParams as LayoutParams
        val tvPlaysHasStart = tvGradeDesc.visibility == View.VISIBLE ||
            viewMultiScore.visibility == View.VISIBLE || tvAiTuner.visibility == View.VISIBLE
        tvPlaysMargin.marginStart = if (tvPlaysHasStart) 12.dpToPx() else 0
        tvPlayTimes.layoutParams = tvPlaysMargin
        // For any other tweetType, or a null tweet, the grade, score, AI badge and contest views
        // are not touched here.
        if (tweetBean != null && tweetBean.tweetType == "record") {
            setRecordInfo(tweetBean.recoding)
        }

        if (AppConfig.isLikeEnabled()) {
            layoutLike.visibility = View.VISIBLE
            // A liked tweet gets drawable B tinted with colour A1. Otherwise drawable E is shown,
            // and the tint is set to null so that a tint from an earlier liked bind does not
            // remain.
            if (tweetBean != null && tweetBean.isLiked) {
                tvLikeNum.setTextColor(getColor(SharedR.color.A1))
                btnLike.setImageResource(ShareR.drawable.B)
                btnLike.imageTintList =
                    ColorStateList.valueOf(getColor(SharedR.color.A1))
            } else {
                tvLikeNum.setTextColor(getColor(SharedR.color.T))
                btnLike.setImageResource(ShareR.drawable.E)
                btnLike.imageTintList = null
            }
            val likeNum = tweetBean?.likeNum ?: 0
            // A like count of zero or below, including a null tweet, is shown as "0". Only
            // positive counts go through formatNumber.
            tvLikeNum.text = if (likeNum > 0) likeNum.formatNumber() else "0"
        } else {
            layoutLike.visibility = View.GONE
        }
        // Tags are read from the recording whatever the tweetType, so a non-record tweet that
        // carries a recording still shows them.
        val templateAndEffectTags = tweetBean?.recoding?.templateAndEffectTags
        val recordActivityTags = tweetBean?.recoding?.activityFlagBean
        bindTags(templateAndEffectTags, recordActivityTags)
    }
}
