/*
 * Renders a row that shows the label of the current moment sort mode and a button that opens a
 * dialog for choosing another mode. UserPrefs.momentSortType is the shared state: the row label
 * reads it, the dialog preselects it, and the dialog writes it back. The dialog keeps the pending
 * choice in a local mode and commits it only when OK is pressed and the mode has changed. It then
 * logs the change and calls onSortConfirmed if a listener was given. Cancel and a tap outside the
 * dialog close it without changing anything.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.common.smdialogs.SMAlertDialog
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewById
import dialogs.DialogUtils

/**
 * Moment 排序类型 Adapter
 */
class MomentSortTypeAdapter(private val listener: SortTypeListener?) : ViewHolderDelegate<MomentSortTypeAdapter.SortTypeViewHolder, MomentSortTypeAdapter.SortTypeItem>() {

    companion object {
        // Sort modes: 0 all, 1 original, 2 friends' all, 3 friends' original
        fun showSortDialog(context: Context, listener: SortTypeListener?) {
            // The click lambdas below capture this variable and read it when clicked, so they can
            // dismiss a dialog that is only created later in this method.
            var dialog: SMAlertDialog? = null
            val contentView = LayoutInflater.from(context).inflate(R.layout.trend_moment_sort_dialog, null)
            val radioGroup = contentView.findViewById<RadioGroup>(R.id.radio_group)
            val all = contentView.findViewById<RadioButton>(R.id.sort_by_all)
            val original = contentView.findViewById<RadioButton>(R.id.sort_by_original)
            val friendOriginal = contentView.findViewById<RadioButton>(R.id.sort_by_friend_original)
            val friendAll = contentView.findViewById<RadioButton>(R.id.sort_by_friend_all)
            // The pending mode starts at the stored value, so pressing OK without touching the
            // radios changes nothing.
            var curMode = UserPrefs.momentSortType
            // The ids do not follow numeric order: mode 3 checks friend original and mode 2 checks
            // friend all. Any other stored value leaves no button checked.
            when (curMode) {
                0 -> radioGroup.check(R.id.sort_by_all)
                1 -> radioGroup.check(R.id.sort_by_original)
                3 -> radioGroup.check(R.id.sort_by_friend_original)
                2 -> radioGroup.check(R.id.sort_by_friend_all)
            }
            // Each branch sets the checked state of all four buttons explicitly and records the
            // matching mode. For example, tapping friend original unchecks the other three and
            // sets the pending mode to 3.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.sort_by_all -> {
                        original.isChecked = false
                        all.isChecked = true
                        friendOriginal.isChecked = false
                        friendAll.isChecked = false
                        curMode = 0
                    }
                    R.id.sort_by_original -> {
                        original.isChecked = true
                        all.isChecked = false
                        friendOriginal.isChecked = false
                        friendAll.isChecked = false
                        curMode = 1
                    }
                    R.id.sort_by_friend_original -> {
                        original.isChecked = false
                        all.isChecked = false
                        friendOriginal.isChecked = true
                        friendAll.isChecked = false
                        curMode = 3
                    }
                    R.id.sort_by_friend_all -> {
                        original.isChecked = false
                        all.isChecked = false
                        friendOriginal.isChecked = false
                        friendAll.isChecked = true
                        curMode = 2
                    }
                }
            }
            contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog?.dismiss() }
            contentView.findViewById<View>(R.id.btn_ok).setOnClickListener {
                // For example, with stored 0 and the original option picked, the preference
                // becomes 1 and the click is logged with type=1, then onSortConfirmed(1) is
                // called. With a null listener the preference is still saved, but nothing is
                // logged or notified.
                if (UserPrefs.momentSortType != curMode) {
                    UserPrefs.momentSortType = curMode
                    val params = HashMap<String, Any>()
                    params["type"] = curMode
                    listener?.apply {
                        AnalyticsTracker.getInstance().logClick("moment", "fresh_button", "moment", params)
                        onSortConfirmed(curMode)
                    }
                }
                // The dialog closes whether or not the mode changed.
                dialog?.dismiss()
            }
            // If createDialog yields null, nothing is shown, and the dismiss calls above have no
            // effect.
            dialog = DialogUtils.createDialog(context, contentView, true) as SMAlertDialog?
            dialog?.let {
                it.setCanceledOnTouchOutside(true)
                it.show()
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): SortTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_moments_tweet_sort_type, parent, false)
        return SortTypeViewHolder(view)
    }

    /**
     * Either shows or hides the top margin view on every bind, so a recycled holder does not keep
     * the previous item's visibility.
     */
    override fun onBindViewHolder(holder: SortTypeViewHolder, model: SortTypeItem) {
        bindSortType(holder)
        if (model.showTopMargin) {
            holder.topMargin.visibility = View.VISIBLE
        } else {
            holder.topMargin.visibility = View.GONE
        }
    }



    /**
     * The label is read from the preference at bind time, so after a change the row shows the new
     * label only once it is bound again.
     */
    private fun bindSortType(holder: SortTypeViewHolder) {
        holder.tvSortType.text = getSortTypeLabel()
        holder.momentSort.setOnClickListener {
            showSortDialog(holder.itemView.context, listener)
        }
    }

    /**
     * Modes 0, 2 and 3 have their own strings, and every other value, including 1, falls through
     * to the original label.
     */
    private fun getSortTypeLabel(): String {
        when (UserPrefs.momentSortType) {
            0 -> {
                return ResourceUtils.getString(R.string.all_moment)
            }
            2 -> {
                return ResourceUtils.getString(R.string.friend_all_moment)
            }
            3 -> {
                return ResourceUtils.getString(R.string.friend_original_moment)
            }
            else -> {
                return ResourceUtils.getString(R.string.original_moment)
            }
        }
    }

    interface SortTypeListener {
        fun onSortConfirmed(mode: Int)
        fun onSortDismissed(curMode: Int)
    }


    /**
     * Carries only whether the row shows its top margin view.
     */
    class SortTypeItem(val showTopMargin: Boolean)

    class SortTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         val topMargin: View by viewById(R.id.top_margin)
         val tvSortType: TextView by viewById(R.id.tv_sort_type)
        val momentSort: ImageView by viewById(R.id.moment_sort)

    }

}
