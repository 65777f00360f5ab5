package com.lorrenia.quasato.newdetail.element

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean
import com.melodi.android.melodi.R
import image.ImageLoader

/**
 * The vote card a content's detail screen shows over it: the card's picture and text, and its vote
 * button in the button's colour. A tap on the button votes; a tap on the card opens the vote's details.
 */
class PropsOrVoteElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface ActionListener {
        fun onPropsResult(isPropSuccess: Boolean, propId: String)
        fun onVoteClick(model: RecordingVoteBean)
        fun onVoteDetailClick(model: RecordingVoteBean)
    }

    private var listener: ActionListener? = null
    private val ivCard: ImageView
    private val tvCard: TextView
    private val btnVote: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.element_props_or_vote, this, true)
        ivCard = findViewById(R.id.iv_vote_card)
        tvCard = findViewById(R.id.tv_vote_card)
        btnVote = findViewById(R.id.btn_vote)
    }

    fun setPropsVoteListener(listener: ActionListener?) {
        this.listener = listener
    }

    /** Shows the content's vote; a content without one hides the element. True when a vote is shown. */
    fun bindData(tweet: TweetBean?, vote: RecordingVoteBean?): Boolean {
        if (tweet == null || vote == null) {
            visibility = GONE
            return false
        }
        visibility = VISIBLE
        ImageLoader.with(context).load(vote.voteCardInfo?.imageUrl).into(ivCard)
        tvCard.text = vote.voteCardInfo?.cardDesc
        btnVote.text = vote.buttonText
        // A colour the parser rejects leaves the button's own background.
        vote.buttonColor?.let { color ->
            try {
                btnVote.setBackgroundColor(Color.parseColor(color))
            } catch (e: IllegalArgumentException) {
            }
        }
        btnVote.setOnClickListener { listener?.onVoteClick(vote) }
        setOnClickListener { listener?.onVoteDetailClick(vote) }
        return true
    }
}
