/*
 * Plain holder for the divider row, which needs no view references.
 */
package app.duet

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DuetDividerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
