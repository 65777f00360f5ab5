/*
 * Shows a two-option filter dialog, "all" or "cover", and reports the chosen key back to the
 * caller. newInstance stores the callback on the instance and puts the starting key in the
 * arguments. initView reads that key, marks the matching row and wires the buttons. Tapping a row
 * only changes currentSelect and the check icons. The callback fires only from the confirm button,
 * which then dismisses the dialog, while the close button dismisses without calling it.
 */
package com.lorrenia.quasato.familylib.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.FamilyMomentFilterBinding

class FamilyMomentFilterDialog : MVVMBaseDialogFragment<FamilyMomentFilterBinding>() {

  /**
   * Does nothing until newInstance replaces it, so confirming without a callback just closes the
   * dialog.
   */
  private var onSelectListener: (String) -> Unit = ::ignoreSelection

  private var currentSelect = "all"

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    // Falls back to "all" when there are no arguments or no key. This local shadows the field but
    // is handed to updateSelection, which stores it there.
    val currentSelect = arguments?.getString("current_select") ?: "all"
    updateSelection(currentSelect)
    getBinding().allLayout.setOnClickListener { selectAll(it) }
    getBinding().coverLayout.setOnClickListener(::selectCover)
    getBinding().confirmButton.setOnClickListener(::confirmSelection)
    getBinding().closeButton.setOnClickListener(::dismissDialog)
  }

  private fun selectAll(view: View) {
    updateSelection("all")
  }

  private fun selectCover(view: View) {
    updateSelection("cover")
  }

  private fun confirmSelection(view: View) {
    onSelectListener.invoke(currentSelect)
    dismiss()
  }

  private fun dismissDialog(view: View) {
    dismiss()
  }

  /**
   * Any key other than "all" checks the cover row, so an unknown key such as "video" shows as
   * cover while currentSelect keeps the raw string and confirm passes that string on.
   */
  private fun updateSelection(select: String) {
    currentSelect = select
    if (select == "all") {
      getBinding().allCheck.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_filter_selected))
      getBinding().coverCheck.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_filter_unselected))
    } else {
      getBinding().allCheck.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_filter_unselected))
      getBinding().coverCheck.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_filter_selected))
    }
  }

  /**
   * Runs once the dialog view is attached, so its parent container exists. It clears the parent's
   * background and sets its width to the screen width less 96dp. For example, a 1080px screen at
   * density 3 gives 1080 - 288 = 792px.
   */
  override fun onStart() {
    super.onStart()
    (view?.parent as? ViewGroup)?.setBackgroundResource(android.R.color.transparent)
    (view?.parent as? ViewGroup)?.layoutParams?.width =
      ScreenUtils.getScreenWidth() - 96.dpToPx()
    dialog?.window?.setBackgroundDrawable(ColorDrawable(ResourceUtils.getColor(SharedR.color.dialog_window_bg)))
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FamilyMomentFilterBinding {
    return FamilyMomentFilterBinding.inflate(inflater, container, false)
  }

  private fun ignoreSelection(select: String) {
  }

  companion object {
    fun newInstance(select: String, onSelect: (String) -> Unit): FamilyMomentFilterDialog {
      val dialog = FamilyMomentFilterDialog()
      dialog.onSelectListener = onSelect
      dialog.arguments = bundleOf("current_select" to select)
      return dialog
    }
  }
}
