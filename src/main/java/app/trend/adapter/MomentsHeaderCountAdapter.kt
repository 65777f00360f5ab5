/*
 * Shows the moment count header and a dialog that chooses between listing all moments or only
 * original ones. The header text and the dialog's preselected option both come from
 * UserPrefs.momentProfileSortType2, read each time they are built. In the dialog, checking a radio
 * button changes only a local sortType; OK stores it and notifies the listener with
 * onSortDismissed and then onSortConfirmed, but only when the value changed. Only one dialog
 * reference is held at a time, and dismissDialog both closes it and clears it.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.session.UserManager
import app.session.UserPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.viewholder.MomentsHeaderCountViewHolder
import com.lorrenia.quasato.util.ActivityUtils
import dialogs.DialogUtils

/**
 * Header showing the moment count, with a dialog for picking the sort mode.
 */
class MomentsHeaderCountAdapter(private val interaction: MomentSortTypeAdapter.SortTypeListener?) : ViewHolderDelegate<MomentsHeaderCountViewHolder, MomentsHeaderCountViewModel>() {

    /**
     * The dialog currently shown, or null; showing a new one replaces this reference.
     */
    private var dialog: android.app.Dialog? = null

    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    private fun buildCountText(count: Int): String {
        // For example, with a count of 12 and the stored value 0 the all_moment_with_count text is
        // used; any other value, such as 1, uses original_moment_with_count.
        return if (UserPrefs.momentProfileSortType2 == 0) ResourceUtils.getString(R.string.all_moment_with_count, count) else ResourceUtils.getString(R.string.original_moment_with_count, count)
    }

    private fun showSortDialog(context: Context) {
        val dialogRootView = LayoutInflater.from(context).inflate(R.layout.trend_moment_sort_dialog, null)
        val radioGroup = dialogRootView.findViewById<RadioGroup>(R.id.radio_group)
        val radioOriginal = dialogRootView.findViewById<RadioButton>(R.id.sort_by_original)
        val radioAll = dialogRootView.findViewById<RadioButton>(R.id.sort_by_all)
        val radioFriendOriginal = dialogRootView.findViewById<RadioButton>(R.id.sort_by_friend_original)
        val radioFriendAll = dialogRootView.findViewById<RadioButton>(R.id.sort_by_friend_all)
        // The friend options are hidden, so only the all and original choices can be picked.
        radioFriendOriginal.visibility = View.GONE
        radioFriendAll.visibility = View.GONE
        // A stored value other than 0 or 1 leaves no button checked, and OK keeps that value
        // unless the user picks one.
        var sortType = UserPrefs.momentProfileSortType2
        when (sortType) {
            0 -> radioGroup.check(R.id.sort_by_all)
            1 -> radioGroup.check(R.id.sort_by_original)
        }

        // Sets every button's checked state explicitly and records 0 for all or 1 for original;
        // any other checked id leaves sortType unchanged.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.sort_by_all) {
                radioOriginal.isChecked = false
                radioAll.isChecked = true
                radioFriendOriginal.isChecked = false
                radioFriendAll.isChecked = false
                sortType = 0
            } else if (checkedId == R.id.sort_by_original) {
                radioOriginal.isChecked = true
                radioAll.isChecked = false
                radioFriendOriginal.isChecked = false
                radioFriendAll.isChecked = false
                sortType = 1
            }
        }

        dialogRootView.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismissDialog() }
        dialogRootView.findViewById<View>(R.id.btn_ok).setOnClickListener {
            // Picking the already stored value writes nothing and fires no callback; the dialog
            // just closes.
            if (UserPrefs.momentProfileSortType2 != sortType) {
                UserPrefs.setMomentProfileSortType(sortType)
                interaction?.onSortDismissed(sortType)
                interaction?.onSortConfirmed(sortType)
            }
            dismissDialog()
        }

        dialog = DialogUtils.createDialog(context, dialogRootView, true)
        // Tapping outside closes the dialog without storing the choice.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.show()
    }

    private fun bindCount(model: MomentsHeaderCountViewModel, holder: MomentsHeaderCountViewHolder) {
        // Made visible on every bind.
        holder.countLayout.visibility = View.VISIBLE
        holder.txtCount.text = buildCountText(model.totalCount)
    }

    override fun createViewHolder(parent: ViewGroup): MomentsHeaderCountViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_moments_tweet_header_count, parent, false)
        val holder = MomentsHeaderCountViewHolder(itemView)
        // Both click handlers are set once at creation because neither depends on the bound model.
        holder.sortMoment.setOnClickListener { showSortDialog(it.context) }
        // Opens search for the id of the current user.
        holder.btnSearch.setOnClickListener { ActivityUtils.openSearch(parent.context, UserManager.getUserId()) }
        return holder
    }

    override fun bindViewHolder(holderCount: MomentsHeaderCountViewHolder, model: MomentsHeaderCountViewModel) {
        bindCount(model, holderCount)
    }
}
