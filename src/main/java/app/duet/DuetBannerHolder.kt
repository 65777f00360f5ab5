/*
 * Holds the banner image and overlay view from item_duet_aggregate_banner, each resolved by id
 * through bindView.
 */
package app.duet

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class DuetBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivDuetBanner: ImageView by bindView(R.id.iv_duet_banner)
    val vShape: View by bindView(R.id.v_shape)
}
