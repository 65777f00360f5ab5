/*
 * show() puts the item in the arguments and shows the dialog; when the view is created it reads
 * the item back and fills the title, the text and the picture, and the close button dismisses. The
 * dialog keeps no other state.
 */
package com.lorrenia.ktvlib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.LevelDetailDialogItem
import image.ImageLoader

/** A room level privilege's detail, as the level page shows it on a privilege's tap: its picture, title and text. */
class KtvPrivilegeDetailDialogFragment : DialogFragment() {

    companion object {
        private const val KEY_ITEM = "item"

        fun show(fragmentManager: FragmentManager, item: LevelDetailDialogItem): KtvPrivilegeDetailDialogFragment =
            KtvPrivilegeDetailDialogFragment().apply {
                // Kept in the arguments bundle as a Parcelable, so the item survives the fragment
                // being recreated.
                arguments = bundleOf(KEY_ITEM to item)
                show(fragmentManager, "KtvPrivilegeDetailDialogFragment")
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_ktv_privilege_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an item there is nothing to show, so the dialog closes before any view is
        // filled.
        val item = arguments?.getParcelable<LevelDetailDialogItem>(KEY_ITEM) ?: return dismissAllowingStateLoss()
        view.findViewById<TextView>(R.id.privilege_detail_title).text = item.title
        view.findViewById<TextView>(R.id.privilege_detail_content).text = item.content
        // Right-to-left layouts load the mirrored picture; a missing URL is passed as an empty
        // string.
        ImageLoader.with(view.context).load((if (ResourceUtils.isRtl()) item.mirrorImg else item.img) ?: "")
            .into(view.findViewById<ImageView>(R.id.privilege_detail_image))
        view.findViewById<View>(R.id.privilege_detail_close).setOnClickListener { dismissAllowingStateLoss() }
    }
}
