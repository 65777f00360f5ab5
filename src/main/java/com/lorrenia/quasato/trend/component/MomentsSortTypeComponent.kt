/*
 * Shows a header row with the label for the moment sort code stored in UserStore, and opens a
 * radio-button dialog for picking another code. onBindData calls updateHeader, which sets the
 * label and wires the sort icon to showSortTypeDialog; showChangePositionDialog reaches the same
 * dialog without a bound row. Inside the dialog, an IntRef holds the pending code and is shared by
 * the radio listener and the confirm button. An ObjectRef holds the created dialog, which the
 * cancel and confirm handlers close.
 */
package com.lorrenia.quasato.trend.component

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R
import dialogs.DialogHelper
import kotlin.jvm.internal.Ref

/**
 * When interaction is null, confirming a new choice in the dialog only closes the dialog.
 */
class MomentsSortTypeComponent(val interaction: InteractionListener?) :
    LegoComponent<MomentsSortTypeComponent.ViewHolder, MomentsSortTypeComponent.SortTypeModel>() {
    /**
     * Of these two callbacks, this component invokes only onSortTypeChanged, passing the newly
     * confirmed code.
     */
    interface InteractionListener {
        fun onSortTypeChanged(sortType: Int)
        fun onSortModeChanged(sortMode: Int)
    }

    /**
     * In onBindData, showTopMargin decides whether the topMargin spacer is VISIBLE or GONE
     * (removed from the layout).
     */
    class SortTypeModel(val showTopMargin: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topMargin by bindView<View>(R.id.KC)
        val tvSortType by bindView<TextView>(R.id.NL)
        val momentSort by bindView<ImageView>(R.id.bs)
    }

    /**
     * Maps the stored sort code to its label: 0, 2 and 3 have their own strings, while 1 and any
     * other code (for example 7) fall to the else string hP.
     */
    private fun getSortTypeStr(): String {
        return when (UserStore.getMomentSortType()) {
            0 -> {
                ResourceUtils.getString(SharedR.string.o0)
            }

            2 -> {
                ResourceUtils.getString(SharedR.string.Cl)
            }

            3 -> {
                ResourceUtils.getString(SharedR.string.Dl)
            }

            else -> {
                ResourceUtils.getString(SharedR.string.hP)
            }
        }
    }

    /**
     * Both the text and the click listener are reset on every bind, so a recycled holder shows the
     * current stored choice; the dialog opens with the holder's context.
     */
    private fun updateHeader(holder: ViewHolder) {
        holder.tvSortType.text = getSortTypeStr()

        holder.momentSort.setOnClickListener {
            showSortTypeDialog(holder.itemView.context, interaction)
        }
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.H8, parent, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: SortTypeModel) {
        updateHeader(holder)
        if (model.showTopMargin) {
            holder.topMargin.visibility = View.VISIBLE
        } else {
            holder.topMargin.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Static entry point for Java callers; it just delegates to showSortTypeDialog.
         */
        @JvmStatic
        fun showChangePositionDialog(context: Context, interaction: InteractionListener?) {
            showSortTypeDialog(context, interaction)
        }

        /**
         * Forces exactly one of the four buttons to be checked and records its code in checkedType
         * (mA→1, jA→0, lA→3, kA→2), which is the same mapping showSortTypeDialog uses for the
         * initial check; an id outside these four leaves checkedType unchanged.
         */
        private fun updateRadioChecked(
            rbRecommend: RadioButton,
            rbRecent: RadioButton,
            rbReward: RadioButton,
            rbNear: RadioButton,
            checkedType: Ref.IntRef,
            group: RadioGroup,
            checkedId: Int
        ) {
            when (checkedId) {
                R.id.mA -> {
                    rbRecommend.setChecked(true)
                    rbRecent.setChecked(false)
                    rbReward.setChecked(false)
                    rbNear.setChecked(false)
                    checkedType.element = 1
                }
                R.id.jA -> {
                    rbRecommend.setChecked(false)
                    rbRecent.setChecked(true)
                    rbReward.setChecked(false)
                    rbNear.setChecked(false)
                    checkedType.element = 0
                }
                R.id.lA -> {
                    rbRecommend.setChecked(false)
                    rbRecent.setChecked(false)
                    rbReward.setChecked(true)
                    rbNear.setChecked(false)
                    checkedType.element = 3
                }
                R.id.kA -> {
                    rbRecommend.setChecked(false)
                    rbRecent.setChecked(false)
                    rbReward.setChecked(false)
                    rbNear.setChecked(true)
                    checkedType.element = 2
                }
                else -> {}
            }
        }

        /**
         * Cancel handler. It reads the dialog from the ref at click time, and by then
         * showSortTypeDialog has already filled the ref.
         */
        private fun dismissDialog(dialog: Ref.ObjectRef<Dialog?>, view: View) {
            (dialog.element as AlertDialog?)?.dismiss()
        }

        /**
         * Fires onSortTypeChanged only when the chosen code differs from the stored one, so
         * confirming the current choice just closes the dialog; the dialog is dismissed in both
         * cases.
         */
        private fun confirmSelection(
            checkedType: Ref.IntRef,
            interaction: InteractionListener?,
            dialog: Ref.ObjectRef<Dialog?>,
            view: View
        ) {
            if (UserStore.getMomentSortType() != checkedType.element) {
                UserStore.setUserLevel(checkedType.element)
                HashMap<String, Int>().put("type", checkedType.element)
                interaction?.onSortTypeChanged(checkedType.element)
            }
            (dialog.element as AlertDialog?)?.dismiss()
        }

        fun showSortTypeDialog(context: Context, interaction: InteractionListener?) {
            // This ref is filled only after the click handlers are built, so those handlers must
            // read dialog.element when clicked rather than capture a dialog up front.
            val dialog = Ref.ObjectRef<Dialog?>()

            val contentView = LayoutInflater.from(context).inflate(R.layout.ff, null)
            val group = contentView.findViewById<RadioGroup>(R.id.zu)
            val rbRecommend = contentView.findViewById<RadioButton>(R.id.mA)
            val rbRecent = contentView.findViewById<RadioButton>(R.id.jA)
            val rbReward = contentView.findViewById<RadioButton>(R.id.lA)
            val rbNear = contentView.findViewById<RadioButton>(R.id.kA)
            // Starts as the stored code so that confirming without touching the radios fires
            // nothing; for example, a stored 2 checks kA below.
            val checkedType = Ref.IntRef()
            checkedType.element = UserStore.getMomentSortType()
            when (checkedType.element) {
                1 -> group.check(R.id.mA)
                0 -> group.check(R.id.jA)
                2 -> group.check(R.id.kA)
                3 -> group.check(R.id.lA)
            }
            // Attached after the initial check, so that preset does not run through
            // updateRadioChecked; a stored code outside 0–3 leaves no button checked.
            group.setOnCheckedChangeListener { group, checkedId ->
                updateRadioChecked(
                    rbRecommend,
                    rbRecent,
                    rbReward,
                    rbNear,
                    checkedType,
                    group,
                    checkedId
                )
            }
            contentView.findViewById<View>(R.id.A1).setOnClickListener { dismissDialog(dialog, it) }
            contentView.findViewById<View>(R.id.Z1)
                .setOnClickListener { confirmSelection(checkedType, interaction, dialog, it) }
            // The cast requires DialogHelper.createDialog to return an SMAlertDialog, otherwise
            // show throws ClassCastException; tapping outside closes the dialog without
            // confirming.
            dialog.element = DialogHelper.createDialog(context, contentView, true)
            dialog.element?.apply {
                setCanceledOnTouchOutside(true)
                (dialog.element as SMAlertDialog).show()
            }
        }
    }


}
