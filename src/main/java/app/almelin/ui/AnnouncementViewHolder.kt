/*
 * Holds an announcement row's arrow image, expandable read-more text and container layout, each
 * found by id; it binds nothing itself, so callers set the content.
 */
package app.almelin.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.comment.ReadMoreTextView

class AnnouncementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val ivAnnouncementArrow by findView<ImageView>(R.id.x2)
    val txtAnnouncement by findView<ReadMoreTextView>(R.id.O7)
    val lytAnnouncement by findView<View>(R.id.O3)
}
