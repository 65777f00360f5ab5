/*
 * Renders the family announcement card and lets admins edit it in place. Binding sets the arrow,
 * hint and click handler from isAdmin, replaces the text only when it differs from the value
 * cached in the view's tag, and hides the item for non-admins when there is no announcement. An
 * admin tap opens an EdittextFragment over the activity content. AnnouncementEditCallback handles
 * its options and the unsaved-changes dialog and calls saveAnnouncement. On success it closes the
 * editor, writes the new text into the bean and rebinds the same holder. ModifyFamilyCallback
 * turns the request result into toasts, dismisses the loading view and runs the success action.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import api.ApiClient.ApiClientHolder
import callback.ResponseCallback
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.textLength
import com.lorrenia.quasato.familyinterface.bean.FamilyTrendAnnouncementBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.FamilyCreateBean
import com.lorrenia.quasato.general.fragment.EdittextFragment
import dialog.DialogUtils
import ktvfollow.DisposableHub
import keyboard.KeyboardUtils
import response.ContestResponse
import rxutil.RxSchedulers
import app.almelin.ui.AnnouncementViewHolder

class FamilyAnnouncementBinder : ViewHolderDelegate<AnnouncementViewHolder, FamilyTrendAnnouncementBean>() {
    override fun onBindViewHolder2(holder: AnnouncementViewHolder, model: FamilyTrendAnnouncementBean) {
        if (model.isAdmin) {
            holder.ivAnnouncementArrow.visibility = View.VISIBLE
            holder.txtAnnouncement.hint = ResourceUtils.getString(R.string.family_announcement_hint_new)
            // The listener is reassigned on every bind, so a recycled holder never keeps a
            // previous model's editor.
            holder.lytAnnouncement.setOnClickListener {
                val context = it.context
                showAnnouncementEditor(context, model, holder)
            }
        } else {
            holder.ivAnnouncementArrow.visibility = View.GONE
            holder.txtAnnouncement.hint = ResourceUtils.getString(R.string.family_announcement_hint)
            // An empty listener replaces any admin listener a recycled holder may still carry.
            holder.lytAnnouncement.setOnClickListener {}
        }
        // The tag caches the last text set. Rebinding with the same string leaves trimLines and
        // the text alone, and a changed string, such as one saved by the editor, resets both.
        if (holder.txtAnnouncement.tag != model.announcement) {
            holder.txtAnnouncement.tag = model.announcement
            // Members see 3 lines before trimming and others see 6.
            if (model.isInFamily) {
                holder.txtAnnouncement.trimLines = 3
            } else {
                holder.txtAnnouncement.trimLines = 6
            }
            holder.txtAnnouncement.text = model.announcement
        }

        // Admins always see the card, even when it is empty, so they can tap it to add text.
        // Others see it only when the announcement is neither null nor empty.
        if (model.isAdmin || !model.announcement.isNullOrEmpty()) {
            holder.itemView.visibility = View.VISIBLE
        } else {
            holder.itemView.visibility = View.GONE
        }
        if (ResourceUtils.isRtl()) {
            holder.txtAnnouncement.textDirection = View.TEXT_DIRECTION_RTL
        } else {
            holder.txtAnnouncement.textDirection = View.TEXT_DIRECTION_LTR
        }
    }

    private fun showAnnouncementEditor(context: Context, bean: FamilyTrendAnnouncementBean, holder: AnnouncementViewHolder) {
        // findActivity resolves the hosting activity from the context. Nothing opens unless it is
        // an AppCompatActivity, because the editor needs its supportFragmentManager.
        val activity = context.findActivity()
        if (activity is AppCompatActivity) {
            val title = ResourceUtils.getString(R.string.family_announcement_new)
            val originContent = bean.announcement
            val hint = ResourceUtils.getString(R.string.family_announcement_hint_new)
            val editFragment = EdittextFragment.newInstance(title, originContent, hint, 500)
            editFragment.setCallback(AnnouncementEditCallback(activity, this, context, editFragment, bean, holder))
            val fm = activity.supportFragmentManager
            // The editor is added over android.R.id.content under the tag "name", with an enter
            // animation and no exit animation.
            fm.beginTransaction()
                    .setCustomAnimations(CommonR.anim.fragment_enter, 0)
                    .add(android.R.id.content, editFragment, "name")
                    .commit()
        }
    }

    /**
     * One object acts as both the editor callback and the unsaved-changes dialog's listener, so
     * both paths share onConfirm and dismissal. It keeps the bean and holder from the tap so it
     * can rebind after a save.
     */
    class AnnouncementEditCallback(
        private val activity: AppCompatActivity,
        private val binder: FamilyAnnouncementBinder,
        private val context: Context,
        private val fragment: EdittextFragment,
        private val bean: FamilyTrendAnnouncementBean,
        private val holder: AnnouncementViewHolder
    ) : EdittextFragment.Callback, DialogInterface.OnClickListener {
        override fun onOptionSelected(fragment: EdittextFragment, which: Int) {
            // The keyboard is hidden before any option is handled.
            KeyboardUtils.hideKeyboard(activity)
            // Option 0 asks to save or discard when the text differs from the bean, and otherwise
            // just closes the editor. Option 1 confirms. Any other value is ignored.
            when (which) {
                0 -> {
                    if (isChanged(fragment.text)) {
                        binder.showConfirmDialog(context, this)
                    } else {
                        binder.dismissEditFragment(activity, this@AnnouncementEditCallback.fragment)
                    }
                }
                1 -> {
                    onConfirm()
                }
            }
        }

        private fun onConfirm() {
            // A maxLength of 0 means there is no limit. With maxLength 500, text of 501 characters
            // sends nothing and leaves the editor open.
            if (this@AnnouncementEditCallback.fragment.maxLength == 0 || this@AnnouncementEditCallback.fragment.text.textLength() <= this@AnnouncementEditCallback.fragment.maxLength) {
                saveIfChanged(this@AnnouncementEditCallback.fragment.text)
            }
        }

        /**
         * This compares by string equality, so any edit at all, even to whitespace, counts as a
         * change.
         */
        fun isChanged(content: String): Boolean = bean.announcement != content

        fun saveIfChanged(content: String) {
            if (isChanged(content)) {
                // The lambda runs only from ModifyFamilyCallback.onSuccess. The bean is updated
                // before the rebind so the tag comparison sees the new text and refreshes the
                // view.
                binder.saveAnnouncement(content, bean, activity) {
                    binder.dismissEditFragment(activity, fragment)
                    bean.announcement = content
                    binder.onBindViewHolder2(holder, bean)
                }
            }
        }

        /**
         * Positive takes the same save path as option 1, negative closes the editor without
         * saving, and other buttons do nothing.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    onConfirm()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    binder.dismissEditFragment(activity, fragment)
                }
            }
        }

    }

    override fun createViewHolder(parent: ViewGroup): AnnouncementViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_announcement_component, parent, false)
        return AnnouncementViewHolder(view)
    }

    private fun dismissEditFragment(activity: AppCompatActivity, fragment: EdittextFragment) {
        // The isAdded check makes a second dismissal a no-op. Clearing the callback stops later
        // editor events from reaching this callback.
        if (fragment.isAdded) {
            val fm = activity.supportFragmentManager
            fm
                    .beginTransaction()
                    .setCustomAnimations(0, CommonR.anim.fragment_exit)
                    .remove(fragment)
                    .commit()
            fragment.setCallback(null)
        }
    }

    /**
     * The loading view is shown before the request starts. The request sends a FamilyCreateBean
     * with only content set and delivers results on the main thread, where the callbacks touch
     * views. Its disposable is registered with DisposableHub.
     */
    fun saveAnnouncement(content: String, bean: FamilyTrendAnnouncementBean, context: Context, onNext: () -> Unit) {
        val progressDialog = LoadingView2(context)
        progressDialog.show()
        val ob = ModifyFamilyCallback(onNext, progressDialog)
        ApiClientHolder.instance
            .modifyFamily(FamilyCreateBean(content = content))
            .observeOn(RxSchedulers.main())
            .subscribe(ob)
        DisposableHub.add(ob.disposable)
    }

    private fun showConfirmDialog(context: Context, listener: DialogInterface.OnClickListener) {
        val dialog = DialogUtils.showAlertDialog(context, null,
            context.getString(R.string.family_announcement_unsaved_tip),
            context.getString(GeneralR.string.save), listener,
            context.getString(GeneralR.string.discard), listener, null)
        // The dialog is shown only when it was built and ActivityUtils allows a dialog for this
        // context.
        if (dialog != null && ActivityUtils.canShowDialog(context)) {
            dialog.show()
        }
    }

}

/**
 * An error toasts the server message or a generic failure string, an exception toasts a network
 * error, and success runs onNext. onFinish dismisses the loading view.
 */
class ModifyFamilyCallback(private val onNext: () -> Unit, private val progressDialog: LoadingView2) : ResponseCallback<ContestResponse>() {
    override fun onError(code: Int, message: String?) {
        ToastUtils.show(message ?: ResourceUtils.getString(CommonR.string.request_failed))
    }

    override fun onFinish() {
        progressDialog.dismiss()
    }

    override fun onException(throwable: Throwable) {
        ToastUtils.show(ResourceUtils.getString(CommonR.string.network_error))
    }

    override fun onSuccess(response: ContestResponse) {
        onNext()
    }
}
