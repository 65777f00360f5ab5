/*
 * Shows a family tip message row. createViewHolder inflates layout_family_tip_msg_item into a
 * TipMsgHolder, and onBindViewHolder2 writes the model's tip string into that holder's title text
 * view, with no click handling.
 */
package app.message.system

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class FamilyTipMsgDelegate : ViewHolderDelegate<FamilyTipMsgDelegate.TipMsgHolder, FamilyTipMsgDelegate.TipMsgModel>() {

    override fun createViewHolder(parent: ViewGroup): TipMsgHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_family_tip_msg_item, parent, false)
        return TipMsgHolder(view)
    }

    override fun onBindViewHolder2(holder: TipMsgHolder, model: TipMsgModel) {
        holder.vTitle.text = model.tip
    }

    class TipMsgHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vTitle: TextView by bindView(R.id.title)
    }

    class TipMsgModel(tip: String) {
        /**
         * The hash-code text set here is replaced in init by the constructor's tip, so a built
         * model always carries the tip it was given.
         */
        @JvmField
        var tip: String = this.hashCode().toString()

        init {
            this.tip = tip
        }
    }
}
