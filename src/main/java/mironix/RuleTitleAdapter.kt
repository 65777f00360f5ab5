/*
 * Row delegate that shows an optional heading above a block of rule text, both taken from a
 * RuleTitleModel and bound in a holder that inflates item_rule_title itself.
 */
package mironix

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class RuleTitleAdapter : ViewHolderDelegate<RuleTitleAdapter.RuleTitleHolder, RuleTitleAdapter.RuleTitleModel>() {

    override fun createViewHolder(parent: ViewGroup) = RuleTitleHolder(parent)
    override fun bindViewHolder(holder: RuleTitleHolder, model: RuleTitleModel) {
        holder.tvPrizesTitle.text = model.title
        // Visibility follows the text's length after it is set, so a null or empty title hides the
        // heading, and a recycled holder shows it again when the next title has text.
        if (holder.tvPrizesTitle.length() == 0) {
            holder.tvPrizesTitle.visibility = View.GONE
        } else {
            holder.tvPrizesTitle.visibility = View.VISIBLE
        }
        // Content is set as it is given; a null content leaves the view empty but still visible.
        holder.tvRuleContent.text = model.content
    }

    class RuleTitleModel(
            val title: String?, val content: String?)
    class RuleTitleHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_rule_title, parent, false)) {
        val tvRuleContent: TextView by bindView(R.id.tv_rule_content)
        val tvPrizesTitle: TextView by bindView(R.id.tv_prizes_title)
    }
}
