/*
 * Plain holder for one winner row; the adapter reads its itemView directly.
 */
package app.ixtatro

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class WinUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
