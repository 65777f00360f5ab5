/*
 * Shows QuickGameInfo items as selectable cards through a RecyclerView delegate. The selection is
 * kept as a position in AppPrefs rather than in the adapter. Binding compares each holder's
 * position with it to show the check mark and the highlighted background, and a click stores the
 * new position, notifies the listener and logs a quick_play analytics event.
 */
package quickgame

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.binding.ItemQuickGameBinding
import app.prefs.AppPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.newparty.bean.QuickGameInfo
import analytics.AnalyticsTracker
import w2.i_2
import x2.d_2
import imageloader.ImageLoader

class QuickGameAdapter(
    private val listener: OnGameSelectedListener?,
) : ViewHolderDelegate<QuickGameAdapter.ViewHolder, QuickGameInfo>() {

    class ViewHolder(val binding: ItemQuickGameBinding, itemView: android.view.View) :
        RecyclerView.ViewHolder(itemView)

    override fun createViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ItemQuickGameBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false).run {
            ViewHolder(this, this.root)
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, model: QuickGameInfo) {
        viewHolder.binding.tvTitle.text = model.name

        // Selection is read only at bind time, so a previously selected card loses its highlight
        // only when it is bound again.
        if (AppPrefs.getSelectedGameIndex() == viewHolder.position) {
            viewHolder.binding.ivChecked.visibility = View.VISIBLE
            viewHolder.binding.container.background = ResourceUtils.getDrawable(R.drawable.match_game_item_checked_bg)
        } else {
            viewHolder.binding.ivChecked.visibility = View.GONE
            viewHolder.binding.container.background = null
        }

        // Mirrored layouts use bgMirrorUrl and others use bgUrl; the loaded image is delivered to
        // BackgroundTarget.
        val imageKey = if (ResourceUtils.isMirrorEnabled()) model.bgMirrorUrl else model.bgUrl
        ImageLoader.with(viewHolder.itemView.context)
            .q(imageKey)
            .k0(R.drawable.bg_small_card_default)
            .n(R.drawable.bg_small_card_default)
            .U0(BackgroundTarget(viewHolder))

        viewHolder.itemView.setOnClickListener {
            handleItemClick(viewHolder, model, it)
        }
    }


    private fun handleItemClick(viewHolder: ViewHolder, model: QuickGameInfo, view: View) {
        // Stores adapterPosition, while binding compares against position.
        AppPrefs.setSelectedGameIndex(viewHolder.adapterPosition)
        listener?.onGameSelected(model)

        val params = mutableMapOf<String, Any>()
        // Only four known keys map to a party_game value, with draw reported as draw&guess; any
        // other key logs the event with empty params.
        when (model.key) {
            "domino" -> params["party_game"] = "domino"
            "draw" -> params["party_game"] = "draw&guess"
            "ludo" -> params["party_game"] = "ludo"
            "billiards" -> params["party_game"] = "billiards"
            else -> {}
        }

        AnalyticsTracker.getInstance().logEvent(
            "quick_play",
            "game_type",
            "",
            params,
        )
    }

    class BackgroundTarget constructor(private val viewHolder: ViewHolder) :
        i_2<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: d_2<in Drawable>?,
        ) {
            // The loaded drawable becomes ivBackground's background, not its image content.
            viewHolder.binding.ivBackground.background = resource
        }
    }

    interface OnGameSelectedListener {
        fun onGameSelected(game: QuickGameInfo)
    }
}
