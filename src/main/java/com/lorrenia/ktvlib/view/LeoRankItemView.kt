/*
 * Inflates leo_rank_item into itself as a vertical LinearLayout and finds its four child views
 * once in init. bind fills them from a rank item and sends taps on the whole slot to the caller's
 * callback. clear empties the avatar, name and count and drops the tap handler, so an empty slot
 * shows no stale entry and ignores taps. setHeadBg stands apart from both, so the head background
 * stays through bind and clear.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.repository.RoomLeoRankRepository
import imageloader.loadImage

/** One podium slot of the leo rank: the user's avatar on its head background, name and win count. */
class LeoRankItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val headBg: View
    private val avatar: ImageView
    private val name: TextView
    private val count: TextView

    init {
        orientation = VERTICAL
        // Attaching to this view makes the layout's views children of the slot, so the
        // findViewById calls below find them; the vals must be set here before any bind or clear.
        LayoutInflater.from(context).inflate(R.layout.leo_rank_item, this, true)
        headBg = findViewById(R.id.leo_rank_head_bg)
        avatar = findViewById(R.id.leo_rank_avatar)
        name = findViewById(R.id.leo_rank_name)
        count = findViewById(R.id.leo_rank_count)
    }

    fun setHeadBg(@DrawableRes res: Int) {
        headBg.setBackgroundResource(res)
    }

    fun bind(item: RoomLeoRankRepository.RankResponse.RankItem,
             itemClick: (RoomLeoRankRepository.RankResponse.RankItem) -> Unit,
             tabName: String?) {
        avatar.loadImage(item.userInfo?.avatar)
        name.text = item.userInfo?.stageName.orEmpty()
        // With tabName "Wins" and winNumber 5 the count reads "Wins 5"; a null tabName gives " 5".
        count.text = "${tabName.orEmpty()} ${item.winNumber}"
        setOnClickListener { itemClick(item) }
    }

    fun clear() {
        avatar.setImageDrawable(null)
        name.text = ""
        count.text = ""
        setOnClickListener(null)
    }
}
