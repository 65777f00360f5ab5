/*
 * Shows the check-in page as four row kinds, chosen by each item's class and built in code.
 * Creation gives each kind a fixed child order and binding reads those children by index, so the
 * two must change together. The check-in button forwards taps to a listener set from outside.
 */
package award

import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.component.SectionAdapter
import com.lorrenia.common.component.TextAdapter
import com.lorrenia.quasato.user.R
import image.ImageLoader

/**
 * The daily check-in page's list: the award header ([AlbumImageLoadUtil.CursorUriResolver]), the week's awards with the
 * check-in button ([CheckInAwardList.AwardListModel]), a notes title ([SectionAdapter.SectionModel]) and the notes
 * ([TextAdapter.TextModel]).
 */
class CheckInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnCheckInClickListener {
        fun onCheckIn()
    }

    var onCheckInClickListener: OnCheckInClickListener? = null

    /**
     * Each assignment rebinds every row, with no diffing.
     */
    var data: List<Any> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = data.size

    /**
     * An item of any other class falls to the plain text row and is shown by its toString.
     */
    override fun getItemViewType(position: Int) = when (data[position]) {
        is AlbumImageLoadUtil.CursorUriResolver -> HEADER
        is CheckInAwardList.AwardListModel -> AWARDS
        is SectionAdapter.SectionModel -> SECTION
        else -> TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val row = LinearLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the awards row stacks vertically, with its day strip above the button.
            orientation = if (viewType == AWARDS) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // The padding is 12 dp on every side, so at density 3 it is 36 px.
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        when (viewType) {
            HEADER -> {
                // The image's side is four times the padding, 48 dp. At density 2 that is 24 × 4 =
                // 96 px.
                row.addView(ImageView(context), LinearLayout.LayoutParams(row.paddingLeft * 4, row.paddingLeft * 4))
                row.addView(TextView(context).apply { textSize = 24f })
            }
            AWARDS -> {
                row.addView(LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL })
                row.addView(Button(context).apply {
                    // The listener is read at tap time, so one set after the rows exist still gets
                    // taps. When it is null, a tap does nothing.
                    setOnClickListener { onCheckInClickListener?.onCheckIn() }
                })
            }
            else -> row.addView(TextView(context).apply { if (viewType == SECTION) textSize = 16f })
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        when (val model = data[position]) {
            is AlbumImageLoadUtil.CursorUriResolver -> {
                // The header shows the award count after the check-in; startAwardNum isn't read
                // here.
                val image = row.getChildAt(0) as ImageView
                ImageLoader.with(row.context).load(model.titleImage).into(image)
                (row.getChildAt(1) as TextView).text = model.endAwardNum.toString()
            }
            is CheckInAwardList.AwardListModel -> {
                val days = row.getChildAt(0) as LinearLayout
                // Rows are reused, so the day views from an earlier bind are removed first.
                days.removeAllViews()
                model.awardList.orEmpty().forEach { award ->
                    days.addView(TextView(row.context).apply {
                        text = award?.text.orEmpty()
                        // A null award shows as an unmarked day with empty text.
                        isSelected = award?.haveCheckedIn == true
                        // A checked-in day is marked.
                        if (isSelected) text = "$text ✓"
                        setPadding(0, 0, row.paddingLeft, 0)
                    })
                }
                (row.getChildAt(1) as Button).apply {
                    // Once today is checked in, the button is disabled and relabelled, so it no
                    // longer reaches the listener.
                    isEnabled = !model.checkedIn
                    text = context.getString(if (model.checkedIn) R.string.check_in_done else R.string.check_in)
                }
            }
            is SectionAdapter.SectionModel -> (row.getChildAt(0) as TextView).text = model.text
            is TextAdapter.TextModel -> (row.getChildAt(0) as TextView).text = model.text
            else -> (row.getChildAt(0) as TextView).text = model.toString()
        }
    }

    private companion object {
        const val HEADER = 0
        const val AWARDS = 1
        const val SECTION = 2
        const val TEXT = 3
    }
}
