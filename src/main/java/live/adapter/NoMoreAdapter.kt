/*
 * Shows one end-of-list row whose text is exactly the String item bound to it, inflated from the
 * no-more layout. The caller chooses the wording through the string it places in the list, and
 * this delegate applies no fallback of its own.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

/**
 * 没有更多数据的提示
 */
class NoMoreAdapter : ViewHolderDelegate<NoMoreAdapter.NoMoreHolder, String>() {

    override fun createViewHolder(vg: ViewGroup): NoMoreHolder {
        return NoMoreHolder(
            LayoutInflater.from(vg.context)
                .inflate(R.layout.item_live_user_no_more, vg, false)
        )
    }

    override fun onBindViewHolder(vh: NoMoreHolder, bean: String) {
        vh.tvNoMore.text = bean
    }

    class NoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNoMore: TextView by bindView(R.id.tv_no_more)
    }
}
