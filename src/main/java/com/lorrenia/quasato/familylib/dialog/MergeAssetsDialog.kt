/*
 * Shows a visitor's merged rewards in a dialog. The caller builds it with newInstance, which keeps
 * the assets in a field. onViewCreated then sets the merged-assets title and fills the shared
 * reward layout with one row per reward, using the collect fragment's addRewards.
 */
package com.lorrenia.quasato.familylib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.VisitorMergeAssetsBean
import com.lorrenia.quasato.familylib.ui.FamilyTaskDialogCollectFragment

/** A visitor's rewards, now merged into the account (the family task page): a row for each; its button closes it. */
class MergeAssetsDialog : AppCompatDialogFragment() {

    private var assets: VisitorMergeAssetsBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_family_task_rewards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no assets the dialog closes at once rather than showing an empty reward list.
        val assets = assets ?: return dismiss()
        view.findViewById<TextView>(R.id.tv_title).setText(R.string.family_task_merged_assets)
        FamilyTaskDialogCollectFragment.addRewards(view.findViewById(R.id.ll_money), assets.reward, null, null)
        view.findViewById<View>(R.id.rl_guide_btn).setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * Null is allowed here; the dialog then closes as soon as its view is made.
         */
        fun newInstance(assets: VisitorMergeAssetsBean?) = MergeAssetsDialog().apply { this.assets = assets }
    }
}
