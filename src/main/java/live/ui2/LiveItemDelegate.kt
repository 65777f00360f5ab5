/*
 * Binds live-room models to feed list rows. The delegate inflates the row and builds a holder that
 * looks up its views; each bind then fills the avatar, label icons, name and the live or closed
 * state. The holder keeps the bound model, so a tap on the row or on the go-to-live button reports
 * it through the same LiveItemListener callback.
 */
package live.ui2

import adapter.ViewHolderDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.LiveIconHelper
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.live.R.drawable
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.live.model.LiveModel

/**
 * live room adapter delegate
 */
class LiveItemDelegate(private val listener: LiveItemListener) : ViewHolderDelegate<LiveItemDelegate.LiveItemViewHolder, LiveModel>() {

    interface LiveItemListener {
        fun onLiveClick(liveModel: LiveModel?)
    }

    override fun createViewHolder(viewGroup: ViewGroup): LiveItemViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.live_feed_item, viewGroup, false)
        return LiveItemViewHolder(view, listener)
    }

    override fun onBindViewHolder(viewHolder: LiveItemViewHolder, model: LiveModel) {
        viewHolder.setLiveModel(model)
        // TextUtils.isEmpty counts null as empty, so a missing creator or profile image falls back
        // to live_photo.
        val url = if (TextUtils.isEmpty(model.creator?.getProfileImage())) {
            model.live_photo
        } else {
            model.creator?.getProfileImage()
        }
        Glide.with(viewHolder.civAvatar)
                .load(url)
                .placeholder(drawable.d)
                .into(viewHolder.civAvatar)

        val list = LiveIconHelper.toIconItems(model.liveLabels)
        // With no label icons the tail-light view is hidden, so a recycled row does not keep the
        // previous row's icons.
        if (!MapUtils.isEmpty(list)) {
            viewHolder.tailLightView.visibility = View.VISIBLE
            viewHolder.tailLightView.setTailLights(list)
        } else {
            viewHolder.tailLightView.visibility = View.GONE
        }

        // Combines the creator nickname and the room name. Nickname "Ann" with name "Chat" gives
        // "Ann/Chat". An empty name shows only the nickname, or empty text if that is missing too,
        // and an empty nickname shows only the name.
        viewHolder.tvName.text = if (model.name.isNullOrEmpty()) (model.creator?.getNickName()
                ?: "") else (if (model.creator?.getNickName().isNullOrEmpty()) model.name else model.creator?.getNickName() + "/" + model.name)
        // Both branches set the visibility of every status view, because holders are reused and
        // would otherwise keep the state of an earlier model. Closed rooms show the last live
        // time, formatted by DateFormatter and placed into a string resource template.
        if (model.isCloseModel) {
            viewHolder.tvIsLiveTag.visibility = View.GONE
            viewHolder.lottieAnchorIsShow.visibility = View.GONE
            viewHolder.ivOnlineViewsCount.visibility = View.GONE
            viewHolder.tvOnlineViewsCount.visibility = View.GONE
            viewHolder.ivGoToLive.visibility = View.GONE
            viewHolder.tvLastLivingTime.visibility = View.VISIBLE
            viewHolder.tvLastLivingTime.text = String.format(ResourceUtils.getString(R.string.O0), DateFormatter.format(model.lastLiveTime))
        } else {
            viewHolder.tvIsLiveTag.visibility = View.VISIBLE
            viewHolder.lottieAnchorIsShow.visibility = View.VISIBLE
            viewHolder.ivGoToLive.visibility = View.VISIBLE
            viewHolder.tvLastLivingTime.visibility = View.GONE

            //非关播
            viewHolder.ivOnlineViewsCount.visibility = View.VISIBLE
            viewHolder.tvOnlineViewsCount.visibility = View.VISIBLE
            viewHolder.tvOnlineViewsCount.text = model.online_users
        }
    }

    /**
     * Holds the row views through bindView delegates, plus the model from the latest bind. A click
     * made before any bind reports null.
     */
    class LiveItemViewHolder(itemView: View, private var listener: LiveItemListener?) : RecyclerView.ViewHolder(itemView) {
        private var liveModel: LiveModel? = null
        val tvName: LinearGradientTextView by bindView(this, R.id.lf)
        val civAvatar: CircleImageView by bindView(this, R.id.o0)
        val tailLightView: TailLightView by bindView(this, R.id.Ad)
        val rootView: View by bindView(this, R.id.Ec)

        val tvOnlineViewsCount: TextView by bindView(this, R.id.yf)
        val ivGoToLive: Button by bindView(this, R.id.L3)

        val tvLastLivingTime: TextView by bindView(this, R.id.Se)
        val ivOnlineViewsCount: ImageView by bindView(this, R.id.f4)
        val lottieAnchorIsShow: LottieAnimationView by bindView(this, R.id.l3)
        val tvIsLiveTag: TextView by bindView(this, R.id.Qe)

        init {
            itemView.setOnClickListener {
                onItemClick(it)
            }
            // Tapping the button reports the same callback as tapping the row. liveModel is read
            // at click time, so it is whichever model was bound last.
            ivGoToLive.setOnClickListener {
                onGoLiveClick(it)
            }
        }

        private fun onItemClick(view: View) {
            listener?.onLiveClick(liveModel)
        }

        private fun onGoLiveClick(view: View) {
            listener?.onLiveClick(liveModel)
        }

        fun setLiveModel(model: LiveModel?) {
            this.liveModel = model
        }
    }
}
