/*
 * Guards leaving the edit screen. The back button and the manager's onBackPressed both reach
 * onClear. When any delegate has pending changes and no repost is being submitted, onClear asks
 * whether to discard or save. Otherwise it finishes the activity.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.app.Activity
import android.content.Context
import android.view.View
import databinding.PublishEditBinding
import com.lorrenia.quasato.feature.publish.R
import dialog.ThemedDialog

class DraftDelegate(
    private val context: Context,
    private val binding: PublishEditBinding,
    delegateManager: DelegateManager
) : BaseDelegate(delegateManager, KEY) {

    /**
     * The companion object doubles as this delegate's key in DelegateManager.
     */
    companion object KEY : DelegateManager.DelegateKey<DraftDelegate>

    init {
        binding.ivBack.setOnClickListener(::onBackClick)
    }

    private fun onBackClick(view: View) {
        onClear()
    }

    private fun hasDraft(): Boolean {
        return delegateManager.hasPendingChanges()
    }

    override fun onClear() {
        // With no changes, or while a repost is submitting, the screen closes directly; finish
        // only happens when context is an Activity.
        if (hasDraft() && !delegateManager.hasRepostSubmitting()) {
            val dialog = ThemedDialog(context, R.style.DraftDialogTheme)
            dialog.setContentView(R.layout.dialog_publish_draft)
            // Makes the view with that material id transparent if the dialog layout contains it.
            dialog.findViewById<View>(com.google.android.material.R.id.e)?.apply {
                setBackgroundColor(this@DraftDelegate.context.resources.getColor(android.R.color.transparent))
            }
            dialog.findViewById<View>(R.id.tv_discard)?.setOnClickListener { onDiscardClick(dialog, it) }
            dialog.findViewById<View>(R.id.tv_save)?.setOnClickListener(::onSaveClick)
            dialog.show()
        } else {
            (context as? Activity)?.finish()
        }
    }

    private fun onDiscardClick(dialog: ThemedDialog, view: View) {
        dialog.dismiss()
        (context as? Activity)?.finish()
    }

    /**
     * Posts action 3 without dismissing the dialog; whatever observes that action handles the
     * rest.
     */
    private fun onSaveClick(view: View) {
        postEvent(3)
    }
}
