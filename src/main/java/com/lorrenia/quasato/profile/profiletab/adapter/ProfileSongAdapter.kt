package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.profile.bean.PersonHomepageCoversBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import format.NumberFormatter

class ProfileSongAdapter(private var covers: List<PersonHomepageCoversBean.CoverBean>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val ivProfileTabSong: ImageView by bindView(R.id.Yi)
        val ivWorkFrame: ImageView by bindView(R.id.Lk)
        val tvSongName: TextView by bindView(R.id.JL)
        val tvPlayCount: TextView by bindView(R.id.uJ)
        val ivPrivateIcon: ImageView by bindView(R.id.Pi)
        val tvBothSongIcon: TextView by bindView(R.id.hE)
        val tvRecommend: TextView by bindView(R.id.kK)
    }

    // The profile tab shows at most six songs
    override fun getItemCount(): Int {
        // A null list counts as zero, so 10 covers give 6, 4 give 4 and null gives 0.
        if ((covers?.size ?: 0) > 6) {
            return 6
        }
        return covers?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // A null recommend flag hides the label, because only an exact true shows it.
            holder.tvRecommend.visibility =
                if (covers?.get(position)?.recommend == true) View.VISIBLE else View.GONE
            val context = holder.itemView.context
            val requestManager = if (context != null && isContextAlive(context)) Glide.with(context) else null
            // This radius of 6 is passed to RoundedCorners unconverted, unlike the dp-converted
            // radius in the playlist adapter.
            requestManager?.load(covers?.get(position)?.tweetBean?.recoding?.recording?.cover_image)
                ?.apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                ?.placeholder(SharedR.drawable.M)
                ?.error(SharedR.drawable.M)
                ?.into(holder.ivProfileTabSong)
            val context2 = holder.itemView.context
            val requestManager2 = if (context2 != null && isContextAlive(context2)) Glide.with(context2) else null
            // The frame overlay gets no placeholder or error drawable, unlike the cover.
            requestManager2?.load(covers?.get(position)?.tweetBean?.workFrameInfo?.iconUrl)
                ?.into(holder.ivWorkFrame)
            holder.tvSongName.text = covers?.get(position)?.tweetBean?.recoding?.song?.title
            holder.tvPlayCount.text =
                NumberFormatter.format(covers?.get(position)?.tweetBean?.displayNum ?: 0.0)
            // The alpha is set in both branches because rows are recycled: without the reset, a
            // dimmed row reused for a playable song would stay at 0.5.
            if (covers?.get(position)?.tweetBean?.isSongDisableCopyright ?: false) {
                holder.itemView.alpha = 0.5f
            } else {
                holder.itemView.alpha = 1.0f
            }
            holder.itemView.setOnClickListener {
                if (covers?.get(position)?.tweetBean?.isSongDisableCopyright ?: false) {
                    ToastUtils.show(ResourceUtils.getString(SharedR.string.JU))
                } else {
                    // If the tweet id is null, the tap does nothing.
                    covers?.get(position)?.tweetBean?.tweetId?.let { tweetId ->
                        ContentActivity.open(
                            holder.itemView.context,
                            tweetId,
                            covers?.get(position)?.tweetBean,
                            false
                        )
                    }
                }
            }
            // The icon shows unless is_public is exactly true, so a null recording or flag counts
            // as private.
            if (covers?.get(position)?.tweetBean?.recoding?.recording?.is_public ?: false) {
                holder.ivPrivateIcon.visibility = View.GONE
            } else {
                holder.ivPrivateIcon.visibility = View.VISIBLE
            }
            // Badge: chorus, then collab invite, then collab join
            if (covers?.get(position)?.tweetBean?.recoding?.recording?.isChorus() == true) {
                holder.tvBothSongIcon.visibility = View.VISIBLE
                holder.tvBothSongIcon.background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.d5)
            } else if (covers?.get(position)?.tweetBean?.recoding?.recording?.isAudioCollabInvite() == true
                || covers?.get(position)?.tweetBean?.recoding?.recording?.isVideoCollabInvite() == true
            ) {
                holder.tvBothSongIcon.visibility = View.VISIBLE
                holder.tvBothSongIcon.background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.c5)
            } else if (covers?.get(position)?.tweetBean?.recoding?.recording?.isAudioCollabJoin() == true
                || covers?.get(position)?.tweetBean?.recoding?.recording?.isVideoCollabJoin() == true
            ) {
                holder.tvBothSongIcon.visibility = View.VISIBLE
                holder.tvBothSongIcon.background =
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.b5)
            } else {
                // When no badge type matches, including when the recording is null, the badge is
                // hidden so a recycled row does not keep an earlier badge.
                holder.tvBothSongIcon.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot set to false, because RecyclerView attaches the
        // view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.O9, parent, false)
        return ViewHolder(view)
    }
}
