/*
 * A dialog fragment that draws a check-in reward payload: show stores the data and callback on a
 * new instance and shows it, onViewCreated fills the title and one inflated row per reward through
 * addRewards, and onDismiss passes the close on to the callback once.
 */
package com.lorrenia.quasato.familylib.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.core.toolkit.ext.showSafely
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilyTaskCheckInDialogDataBean
import com.lorrenia.quasato.familylib.bean.FamilyTaskRewardBean
import reward.RewardItemHolder

/**
 * The rewards of a claimed family task (the task page's claim): the answer's title and a row for each reward,
 * as the exchange dialog draws them; its button closes it, and the caller's callback hears the close.
 */
class FamilyTaskDialogCollectFragment : AppCompatDialogFragment() {

    /**
     * Data and callback sit only in this instance's fields, so a dialog restored by the system
     * starts without them.
     */
    private var data: FamilyTaskCheckInDialogDataBean? = null
    private var callback: DialogDismissCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_family_task_rewards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no data the dialog closes at once without drawing anything.
        val data = data ?: return dismiss()
        view.findViewById<TextView>(R.id.tv_title).text = data.title
        addRewards(view.findViewById(R.id.ll_money), data.reward, data.baseUrl, data.ratio)
        view.findViewById<View>(R.id.rl_guide_btn).setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
        // Cleared so the callback hears at most one close.
        callback = null
    }

    companion object {
        /** A row for each reward in [list], its icon relative to [baseUrl]. */
        fun addRewards(list: LinearLayout, rewards: List<FamilyTaskRewardBean>?, baseUrl: String?, ratio: String?) {
            rewards?.forEach { reward ->
                reward.ratio = ratio
                // Each reward bean is changed in place: its ratio is overwritten and its icon gets
                // the base url in front, a null part counting as empty, e.g. base null and icon
                // "a.png" give "a.png".
                reward.icon = "${baseUrl ?: ""}${reward.icon ?: ""}"
                // Inflated against the list for its layout params but not attached, then added
                // after any rows already there.
                LayoutInflater.from(list.context).inflate(R.layout.item_family_task_reward, list, false).let {
                    RewardItemHolder(it).rewardView().bind(reward, showBg = true)
                    list.addView(it)
                }
            }
        }

        fun show(activity: FragmentActivity?, data: FamilyTaskCheckInDialogDataBean, callback: DialogDismissCallback?) {
            activity ?: return
            FamilyTaskDialogCollectFragment().apply {
                this.data = data
                this.callback = callback
            }.showSafely(activity.supportFragmentManager, FamilyTaskDialogCollectFragment::class.java.name)
        }
    }
}
