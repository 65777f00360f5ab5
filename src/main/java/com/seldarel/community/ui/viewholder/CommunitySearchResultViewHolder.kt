/*
 * Binds one community search result row: cover, title, description and counts, with the part of
 * the title matching the search keyword shown in a highlight color. bind fills every view from the
 * model's info, using empty text or zero when a field is null. If a keyword is present, it then
 * replaces the plain title with a spanned copy that colors the first case-insensitive match.
 */
package com.seldarel.community.ui.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.resource.R.color
import com.lorrenia.quasato.shared.resource.R.drawable
import imageloader.ImageLoader
import model.CommunitySearchModel

class CommunitySearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val communityCover: ImageView by bindView(R.id.W)
    private val communityName: TextView by bindView(R.id.Z)
    private val communityDesc: TextView by bindView(R.id.X)
    private val communityMemberCount: TextView by bindView(R.id.Y)
    private val communityPostCount: TextView by bindView(R.id.a0)

    fun bind(model: CommunitySearchModel) {
        val info = model.info
        val name = info.title.orEmpty()
        communityName.text = name

        communityDesc.text = info.desc.orEmpty()
        communityMemberCount.text = "${info.memberCount ?: 0L}"
        communityPostCount.text = "${info.postCount ?: 0}"

        // The same drawable is shown while the image loads and as the fallback on error, with
        // corners rounded to 8dp.
        ImageLoader.loadRoundedImage(
            communityCover,
            info.cover,
            radiusDp = 8f,
            placeholder = drawable.M,
            error = drawable.M
        )

        val searchWord = model.keyword
        if (searchWord.isEmpty()) {
            communityName.text = name
        } else {
            val builder = SpannableStringBuilder()
            builder.append(name)
            // Only the first match is colored. For example, the name "Cat Lovers" with the keyword
            // "lov" gives index 4, so characters 4 to 7 get the span. A keyword that is not found
            // leaves the title uncolored.
            val index = name.indexOf(searchWord, ignoreCase = true)
            if (index != -1) {
                val span = ForegroundColorSpan(ResourceUtils.getColor(color.A1))
                builder.setSpan(
                    span,
                    index,
                    index + searchWord.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            communityName.text = SpannedString(builder)
        }
    }
}
