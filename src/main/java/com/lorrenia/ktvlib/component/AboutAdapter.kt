/*
 * Binds a title row whose click shows the item's description in an alert dialog. createViewHolder
 * inflates the row, and onBindViewHolder sets the title and attaches a click listener. That
 * listener goes through the companion's onAboutClick to showAboutDialog. showAboutDialog does
 * nothing when the description is null or the view's context fails ActivityUtils.isValidContext.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R.string
import dialogs.DialogUtils

/**
 * 标题条目，点击后弹窗显示说明文案
 *
 */
class AboutAdapter : ViewHolderDelegate<AboutAdapter.AboutViewHolder, AboutAdapter.AboutItem>() {

    companion object {
        private fun onAboutClick(adapter: AboutAdapter, model: AboutItem, view: View) {
            adapter.showAboutDialog(view.context, model.desc)
        }

        private fun dismissDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }

    }

    class AboutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val vTitle: TextView by bindView(R.id.us)
        val vAbout: View by bindView(R.id.F8)
    }

    class AboutItem(@JvmField var title: String?, @JvmField var desc: String?)

    private fun showAboutDialog(context: Context, desc: String?) {
        /**
         * A null description ends the call here, so clicking a row without one shows nothing.
         */
        val desc = desc ?: return
        if (!ActivityUtils.isValidContext(context)) return
        val dialog = DialogUtils.createAlertDialog(
            context,
            ResourceUtils.getString(string.H),
            desc,
            ResourceUtils.getString(string.C3),
            DialogInterface.OnClickListener { di, i -> dismissDialog(di, i) }
        )
        /**
         * The safe call shows the dialog only when createAlertDialog returned one.
         */
        dialog?.show()
    }

    override fun createViewHolder(parent: ViewGroup): AboutViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.i4, parent, false)
        return AboutViewHolder(view)
    }

    override fun onBindViewHolder(holder: AboutViewHolder, model: AboutItem) {
        holder.vTitle.setText(model.title)
        // The listener is replaced on every bind, so a recycled holder opens the description of
        // the model it is bound to now.
        holder.vAbout.setOnClickListener { view ->
            onAboutClick(this, model, view)
        }
    }

}
