/*
 * Shows a full-screen dialog that lists the entries of a ProStorageGuide passed in the arguments
 * under "extra_key_desc". newInstance stores the guide, and bindViews reads it back, dismissing at
 * once if it is missing. Otherwise bindViews fills the title and a RecyclerView whose Adapter
 * renders each entry, highlighting a substituted phrase when the entry supplies one. Tapping the
 * background or the close icon dismisses the dialog with state loss allowed.
 */
package com.lorrenia.quasato.profile.newentrance.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldarel.community.R
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.publish.bean.ProCloudStorageDesc
import com.lorrenia.quasato.shared.publish.bean.ProStorageGuide
import com.lorrenia.starmakerapp.R as AppR
import databinding.ProCloudDescBinding
import statusbar.StatusBarUtils

class ProCloudDescDialogFragment : MVVMBaseDialogFragment<ProCloudDescBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because DialogFragment applies it when it builds the dialog
        // in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.c)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            window?.let { window ->
                StatusBarUtils.setStatusBarStyle(
                    window,
                    Color.WHITE,
                    true,
                    true,
                    true
                )
                // The window is stretched to match the parent in both directions, which together
                // with the status bar styling makes the dialog cover the screen.
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    @SuppressLint("CommitTransaction")
    override fun bindViews() {
        super.bindViews()

        binding.viewBackground.setOnClickListener {
            dismissAllowingStateLoss()
        }

        val guide = arguments?.getParcelable<ProStorageGuide>("extra_key_desc")
        // A missing guide dismisses the dialog right away, leaving the close icon, title and list
        // unbound. The background listener is already set above this check.
        if (guide == null) {
            dismissAllowingStateLoss()
            return
        }

        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.txtTitle.text = guide.title

        // A null descList becomes an empty list, so the adapter shows no rows instead of failing.
        val list = guide.descList ?: emptyList()
        binding.rvDesc.adapter = Adapter(list)

    }

    override fun setupRecyclerView(savedInstanceState: Bundle?) {
        super.setupRecyclerView(savedInstanceState)

        binding.rvDesc.layoutManager =
            LinearLayoutManager(requireContext())
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ProCloudDescBinding {
        return ProCloudDescBinding.inflate(inflater, container, false)
    }

    private inner class Adapter(private val rules: List<ProCloudStorageDesc>) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return rules.size
        }

        /**
         * An entry without subText or descKey is shown as its raw desc, which may be null.
         * Otherwise every occurrence of descKey in desc, with null desc treated as empty, is
         * replaced by subText, and subText is highlighted. For example, desc "Keep {n} works",
         * descKey "{n}" and subText "50" give "Keep 50 works" with "50" highlighted.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemDesc = rules.elementAtOrNull(position)
            val desc = itemDesc?.desc
            val subStr = itemDesc?.subText
            val descKey = itemDesc?.descKey
            if (subStr == null || descKey == null) {
                holder.txtContent.text = desc
                return
            }

            holder.txtContent.text = NumberFormatUtils.highlight(
                desc.orEmpty().replace(descKey, subStr),
                subStr, com.lorrenia.quasato.shared.resource.R.color.A1
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(AppR.layout.m9, parent, false)
            )
        }

    }

    private inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtContent: TextView by bindView(R.id.g4)
    }

    companion object {

        /**
         * The guide is stored under extra_key_desc, the same key that bindViews reads. It must be
         * Parcelable so that it survives in the arguments bundle.
         */
        fun newInstance(guide: ProStorageGuide): ProCloudDescDialogFragment {
            return ProCloudDescDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_key_desc", guide)
                }
            }
        }
    }


}
