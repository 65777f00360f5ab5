/*
 * Binds rows that show a link's text and pass its target string to the supplied listener when
 * tapped.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import adapter.ViewHolderDelegate

class LinkItemAdapter(private val listener: (String) -> Unit) : ViewHolderDelegate<LinkItemAdapter.LinkViewHolder, LinkItemAdapter.LinkModel>() {
    class LinkViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val txtLink: TextView by bindView(R.id.Wg)

    }

    /**
     * LinkModel is not a data class, so the key is taken from its identity hashCode at
     * construction, giving distinct instances different keys even with equal content.
     */
    class LinkModel(
        val content: String,
        val link: String?
    ) {
        var key: String = hashCode().toString()
    }

    override fun createViewHolder(parent: ViewGroup): LinkViewHolder {
        return LinkViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.live_verified_link,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LinkViewHolder, item: LinkModel) {
        holder.txtLink.text = item.content
        // A row whose link is null still shows its content, but tapping it calls nothing.
        holder.txtLink.setOnClickListener {
            item.link?.let {
                listener(it)
            }
        }
    }
}
