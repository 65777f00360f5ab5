/*
 * Renders the moments list header: a sort-title label with the total count, and a search button.
 * Tapping the label opens a dialog with two sort options, backed by the value stored in
 * UserStore.momentsSortType. A confirmed change is written to UserStore before the listener is
 * notified, and the next bind reads that stored value to choose the header string. sortTypeDialog
 * holds the open dialog and is cleared whenever it is dismissed.
 */
package com.lorrenia.quasato.trend.component

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.trend.bean.MomentsHeaderCountViewModel
import com.lorrenia.quasato.trend.viewholder.MomentsHeaderCountViewHolder
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.util.ActivityUtils as EventTracker
import dialog.DialogHelper

class MomentsHeaderCountComponent(val interaction: MomentsSortTypeComponent.InteractionListener?) :
    LegoComponent<MomentsHeaderCountViewHolder, MomentsHeaderCountViewModel>() {

    /**
     * The dialog currently shown, or null when none is open.
     */
    private var sortTypeDialog: Dialog? = null

    /**
     * description : 获取排序标题
     */
    private fun getSortTypeStr(moment_count: Int): String {
        // A stored value of 0 selects one string; any other value selects the other. Both strings
        // are formatted with the count.
        return if (UserStore.momentsSortType == 0) {
            ResourceUtils.getString(SharedR.string.p0, moment_count)
        } else {
            ResourceUtils.getString(SharedR.string.iP, moment_count)
        }
    }

    /**
     * description : 展示排序弹框
     */
    private fun showChangePositionDialog(context: Context) {
        // The pending choice starts from the stored type and is saved only when the user confirms.
        var sortType: Int
        val factoryView = LayoutInflater.from(context).inflate(R.layout.ff, null)
        var radioGroup: RadioGroup = factoryView.findViewById(R.id.zu)
        var lastViewed: RadioButton = factoryView.findViewById(R.id.mA)
        var inRoom: RadioButton = factoryView.findViewById(R.id.jA)
        var nearby: RadioButton = factoryView.findViewById(R.id.lA)
        var extraOption: RadioButton = factoryView.findViewById(R.id.kA)
        // Two of the four radio buttons are hidden, which leaves only the two sort options.
        nearby.visibility = View.GONE
        extraOption.visibility = View.GONE
        sortType = UserStore.momentsSortType
        // A stored value other than 0 or 1 leaves no option checked.
        when (sortType) {
            0 -> radioGroup.check(R.id.jA)
            1 -> radioGroup.check(R.id.mA)
        }
        // Every button's checked state is set explicitly and the pending type is recorded. An id
        // matching neither visible option leaves sortType unchanged.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.mA) {
                lastViewed.isChecked = true
                inRoom.isChecked = false
                nearby.isChecked = false
                extraOption.isChecked = false
                sortType = 1
            } else if (checkedId == R.id.jA) {
                lastViewed.isChecked = false
                inRoom.isChecked = true
                nearby.isChecked = false
                extraOption.isChecked = false
                sortType = 0
            }
        }
        // This button closes the dialog without saving the pending choice.
        factoryView.findViewById<View>(R.id.A1)
            .setOnClickListener {
                dismissPositionDialog()
            }
        factoryView.findViewById<View>(R.id.Z1)
            .setOnClickListener {
                // Storage is written and the listener is notified only when the choice differs.
                // The store is updated before either callback runs, so a listener that reads
                // UserStore sees the new value.
                if (UserStore.momentsSortType != sortType) {
                    UserStore.momentsSortType = sortType
                    interaction?.onSortModeChanged(sortType)
                    interaction?.onSortTypeChanged(sortType)

                }
                dismissPositionDialog()
            }
        // If createDialog returns null, nothing is shown and the reference stays null.
        sortTypeDialog = DialogHelper.createDialog(context, factoryView, true)
        if (null != sortTypeDialog) {
            sortTypeDialog?.setCanceledOnTouchOutside(true)
            sortTypeDialog?.show()
        }
    }

    /**
     * description : 消失弹框
     */
    private fun dismissPositionDialog() {
        if (null != sortTypeDialog) {
            sortTypeDialog?.dismiss()
        }
        // The reference is cleared so a later tap builds a fresh dialog.
        sortTypeDialog = null
    }


    private fun updateHeader(item: MomentsHeaderCountViewModel, holder: MomentsHeaderCountViewHolder) {
        holder.sortMoment.visibility = View.VISIBLE
        // 更新排序标题
        holder.sortMoment.text = getSortTypeStr(item.totalCount)
    }

    /**
     * The click listeners are attached once, when the holder is created, not on every bind.
     */
    override fun getViewHolder(parent: ViewGroup): MomentsHeaderCountViewHolder =
        MomentsHeaderCountViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.G8, parent, false)
        ).apply {

            txtCount.setOnClickListener {
                // The clicked view's context is used to build the dialog.
                showChangePositionDialog(it.context)
            }

            btnSearch.setOnClickListener {
                EventTracker.openSearch(parent.context, UserManager.currentUserId())
            }
        }

    /**
     * Each bind shows the label and recomputes its text from the current stored sort type.
     */
    override fun onBindData(holderCount: MomentsHeaderCountViewHolder, model: MomentsHeaderCountViewModel) =
        updateHeader(model, holderCount)
}
