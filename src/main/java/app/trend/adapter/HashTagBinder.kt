/*
 * Renders a card's label strings as hashtag chips in the holder's label row. bindHashTags is the
 * public entry and hands off to fillHashTags, which first clears chips from an earlier bind so a
 * reused holder does not pile them up, then inflates one chip per label.
 */
@file:JvmName("HashTagBinder")

package app.trend.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

fun bindHashTags(holder: TopicCardViewHolder, data: TrendCardBean) {
    fillHashTags(holder, data)
}

private fun fillHashTags(holder: TopicCardViewHolder, data: TrendCardBean) {
    // A null label list returns here, so the row's visibility and any chips already in it stay as
    // they were.
    val labels = data.labels ?: return
    holder.lytLabels.visibility = View.VISIBLE

    if (holder.lytLabels.childCount > 0) {
        holder.lytLabels.removeAllViews()
    }

    val lp = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    for (label in labels) {
        // an empty label ends the list
        if (label.isEmpty()) break
        val tipLayout = LayoutInflater.from(holder.lytLabels.context).inflate(
            R.layout.item_popular_hash_tag,
            holder.lytLabels,
            false
        )

        val tvHashTag = tipLayout.findViewById<TextView>(R.id.txt_hashtag)
        tvHashTag.text = ResourceUtils.toHashTag(label)
        tipLayout.background = ResourceUtils.getDrawable(R.drawable.bg_hash_tag_popular_gradient_two)

        lp.marginStart = ResourceUtils.dpToPx(7f)
        holder.lytLabels.addView(tipLayout, lp)
    }

}
