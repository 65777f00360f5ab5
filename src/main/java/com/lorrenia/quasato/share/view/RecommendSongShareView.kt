/*
 * Builds the share screen as a vertical stack: a purple card holding the song line, the score and
 * the lyrics, then a recommendation line below the card, then a row with Save and Post buttons.
 * bind fills the card's texts, and setRecommend shows or hides the line below it. Each button
 * draws only the card, without the recommendation line or the buttons, into a new bitmap and hands
 * it to its listener.
 */
package com.lorrenia.quasato.share.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.quasato.shared.models.RalviRaScoreModel
import com.melodi.android.melodi.R

/**
 * The recommend song share card: the song, the singer's score and the sung lyric lines, drawn as a
 * picture that Save and Post hand on; the recommendation line shows when the server offers it.
 */
class RecommendSongShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * A new bitmap is drawn on each tap. While the listener is null, a tap does nothing, because
     * the safe call skips drawCard as well.
     */
    var saveListener: ((Bitmap) -> Unit)? = null
    var postListener: ((Bitmap) -> Unit)? = null

    private val card = LinearLayout(context).apply {
        orientation = VERTICAL
        setBackgroundColor(Color.parseColor("#3F1D5C"))
        setPadding(48, 48, 48, 48)
    }
    private val song = text(18f)
    private val score = text(28f)
    private val lyrics = text(14f)
    /**
     * This line sits outside the card, so the drawn picture never shows it. It is hidden until
     * setRecommend shows it, and its text is dark because it is not on the purple background.
     */
    private val recommend = text(14f).apply {
        visibility = View.GONE
        setTextColor(Color.parseColor("#222222"))
    }

    init {
        orientation = VERTICAL
        card.addView(song)
        card.addView(score)
        card.addView(lyrics)
        addView(card)
        addView(recommend)
        val buttons = LinearLayout(context)
        buttons.addView(button(R.string.save) { saveListener?.invoke(drawCard()) })
        buttons.addView(button(R.string.post) { postListener?.invoke(drawCard()) })
        addView(buttons)
    }

    fun bind(mediaBean: SMMediaBean?, scoreInfo: RalviRaScoreModel?, lyricList: ArrayList<String>?) {
        // A missing name is dropped: a song name alone gives "Song", both names give "Song -
        // Singer", and neither gives an empty line.
        song.text = listOfNotNull(mediaBean?.songName, mediaBean?.songerName).joinToString(" - ")
        score.text = scoreInfo?.score?.toString().orEmpty()
        lyrics.text = lyricList.orEmpty().joinToString("\n")
    }

    /** Shows the recommendation offer (posting the card brings the song [exposure] more listeners). */
    fun setRecommend(isShow: Boolean, exposure: Int) {
        recommend.visibility = if (isShow) View.VISIBLE else View.GONE
        // The text is set even when the line is hidden, so the exposure number is already in place
        // if a later call shows it.
        recommend.text = context.getString(R.string.recommend_song_share_exposure, exposure)
    }

    private fun drawCard(): Bitmap {
        // Before layout the card measures 0 by 0, and createBitmap rejects a size of zero, so each
        // side is kept at least 1 pixel wide.
        val bitmap = Bitmap.createBitmap(card.width.coerceAtLeast(1), card.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        card.draw(Canvas(bitmap))
        return bitmap
    }

    private fun text(size: Float) = TextView(context).apply {
        textSize = size
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    private fun button(label: Int, onClick: () -> Unit) = TextView(context).apply {
        setText(label)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#E91E63"))
        setPadding(32, 24, 32, 24)
        setOnClickListener { onClick() }
    }
}
