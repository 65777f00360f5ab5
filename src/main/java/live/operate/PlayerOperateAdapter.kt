/*
 * Shows each LiveRoomPlayerOperateBean as a RecyclerView row with an icon and a description, and
 * reports row clicks to a PlayerOperateListener. Binding stores the bean as a view tag, and the
 * holder's one click handler reads that tag back. A recycled row therefore reports the bean it was
 * last bound to.
 */
package live.operate

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomPlayerOperateBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class PlayerOperateAdapter : ViewHolderDelegate<PlayerOperateAdapter.PlayerOperateViewHolder, LiveRoomPlayerOperateBean>() {

    /**
     * Read only in createViewHolder and handed to each holder, so it must be set before rows are
     * created. Holders that already exist keep the listener they were given.
     */
    var listener: PlayerOperateListener? = null

    override fun createViewHolder(parent: ViewGroup): PlayerOperateViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.live_player_operate_component, parent, false)
        return PlayerOperateViewHolder(rootView, listener)
    }


    override fun onBindViewHolder(holder: PlayerOperateViewHolder, model: LiveRoomPlayerOperateBean) {
        holder.mIvIcon?.setImageResource(model.resId)
        // A null description is shown as empty text.
        holder.mTvDesc?.text = model.desc ?: ""
        // operations 62 and 63 are shown in the highlight color
        holder.mTvDesc?.setTextColor(ResourceUtils.getColor(if (model.id == 62 || model.id == 63) R.color.operate_text_highlight else R.color.operate_text_normal))
        holder.itemView.setTag(R.id.tag_operate_bean, model)
    }

    class PlayerOperateViewHolder(
            itemView: View,
            listener: PlayerOperateListener?
            ) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { v ->
                val model = (v.getTag(R.id.tag_operate_bean) as? LiveRoomPlayerOperateBean) ?: return@setOnClickListener
                listener?.onOperateClick(model)
            }
        }

        val mIvIcon: ImageView? by bindView<ImageView>(R.id.iv_icon)
        val mTvDesc: TextView? by bindView<TextView>(R.id.tv_desc)

    }

}
