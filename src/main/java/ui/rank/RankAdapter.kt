/*
 * Binds rank rows for a delegate-driven RecyclerView list: createViewHolder inflates the row
 * binding and keeps it in the holder, and onBindViewHolder fills it from a RankItem. A row shows
 * either the loaded rank icon or the rank number as text, never both, plus avatar, formatted name
 * and score.
 */
package ui.rank

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import image.ImageLoader
import databinding.RankItemBinding

class RankAdapter : ViewHolderDelegate<RankAdapter.RankViewHolder, RankAdapter.RankItem>() {
    override fun createViewHolder(container: ViewGroup): RankViewHolder {
        val binding = RankItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        return RankViewHolder(binding, binding.root)
    }

    override fun onBindViewHolder(vh: RankViewHolder, model: RankItem) {
        // A null or empty icon hides the image but keeps its space, showing rankNo instead; rankNo
        // 3 gives the text "3".
        if (model.rankIcon.isNullOrEmpty()) {
            vh.binding.rankIconView.visibility = View.INVISIBLE
            vh.binding.rankNoView.text = model.rankNo.toString()
        } else {
            ImageLoader.with(vh.binding.rankIconView).load(model.rankIcon).into(vh.binding.rankIconView)
            vh.binding.rankIconView.visibility = View.VISIBLE
            // Cleared because a recycled holder may still show the number from an earlier row.
            vh.binding.rankNoView.text = ""
        }
        vh.binding.avatarView.loadAvatar(model.avatar)
        vh.binding.userNameView.text = ResourceUtils.format(model.userName)
        vh.binding.rankScoreView.text = model.rankScore.toString()
    }

    class RankViewHolder(val binding: RankItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)

    class RankItem(
            @JvmField val rankIcon: String = "",
            @JvmField val avatar: String = "",
            @JvmField val userName: String = "",
            @JvmField val rankScore: Long = 0L,
            @JvmField val rankNo: Int = 0)
}
