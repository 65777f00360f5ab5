package app.profile.tab

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.k0
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.n
import com.bumptech.glide.request.RequestOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.profile.bean.PersonHomepageCoversBean.CoverBean
import formatter.SizeFormatter
import image.ImageLoader

class SongTabAdapter(songs: MutableList<CoverBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var songs: MutableList<CoverBean>? = songs

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SongViewHolder) {
            // A missing bean or flag hides the recommend label.
            val recommend = songs?.get(position)?.recommend ?: false
            if (recommend) {
                holder.tvRecommend.visibility = View.VISIBLE
            } else {
                holder.tvRecommend.visibility = View.GONE
            }
            // Any null link in the chain sends a null cover to the loader.
            val cover = songs?.get(position)?.tweetBean?.recoding?.recording?.cover_image
            ImageLoader
                .with(holder.itemView.context)
                .load(cover)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(6)))
                .k0(R.drawable.trend_song_cover_place_holder)
                .n(R.drawable.trend_song_cover_place_holder)
                .into(holder.ivProfileTabSong)

            val songName = songs?.get(position)?.tweetBean?.recoding?.song?.title
            holder.tvSongName.text = songName

            // A missing count is formatted as 0.
            val displayNum = songs?.get(position)?.tweetBean?.displayNum ?: 0L
            holder.tvPlayCount.text = SizeFormatter.formatCount(displayNum)

            // A dimmed row stays clickable; openSong checks the same flag again and shows a toast
            // instead.
            val disableCopyright = songs?.get(position)?.tweetBean?.isSongDisableCopyright ?: false

            if (disableCopyright) {
                holder.itemView.alpha = 0.5f
            } else {
                holder.itemView.alpha = 1.0f
            }

            holder.itemView.setOnClickListener {
                openSong(position, holder, it)
            }

            // A recording with no is_public value is treated as private and shows the private
            // icon.
            val isPrivate = (songs?.get(position)?.tweetBean?.recoding?.recording?.is_public ?: false).not()

            if (isPrivate) {
                holder.ivPrivateIcon.visibility = View.VISIBLE
            } else {
                holder.ivPrivateIcon.visibility = View.GONE
            }

            val isAudioCollabInvite = songs?.get(position)?.tweetBean?.recoding?.recording?.isAudioCollabInvite ?: false
            val isVideoCollabInvite = songs?.get(position)?.tweetBean?.recoding?.recording?.isVideoCollabInvite() ?: false

            val isAudioCollabJoin = songs?.get(position)?.tweetBean?.recoding?.recording?.isAudioCollabJoin ?: false
            val isVideoCollabJoin = songs?.get(position)?.tweetBean?.recoding?.recording?.isVideoCollabJoin ?: false

            // Invite is checked first, so a recording that is both an invite and a join shows the
            // invite icon, not the finished one.
            if (isAudioCollabInvite || isVideoCollabInvite) {
                holder.tvBothSongIcon.visibility = View.VISIBLE
                holder.tvBothSongIcon.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.person_both_song_icon)
            } else if (isAudioCollabJoin || isVideoCollabJoin) {
                holder.tvBothSongIcon.visibility = View.VISIBLE
                holder.tvBothSongIcon.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.person_both_song_finish_icon)
            } else {
                // Hidden only when none of the four invite or join flags is true.
                holder.tvBothSongIcon.visibility = View.GONE
            }
        }
    }

    // At most six songs are shown
    override fun getItemCount(): Int {
        // For example, ten songs give 6 rows, four give 4, and a null list gives 0.
        return if ((songs?.size ?: 0) > 6) {
            6
        } else {
            songs?.size ?: 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_tab_song, parent, false)
        return SongViewHolder(view)
    }

    /**
     * Reads the model again at click time and does nothing when the entry at that position is
     * null.
     */
    private fun openSong(position: Int, holder: RecyclerView.ViewHolder, view: View) {
        songs?.get(position)?.let { model ->
            val disableCopyright = model.tweetBean?.isSongDisableCopyright ?: false
            if (disableCopyright) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.person_song_not_play))
            } else {
                // A tweet with no tweetId is silently ignored; nothing is launched and no message
                // is shown.
                model.tweetBean?.tweetId?.let { tweetId ->
                    ContentActivity.launchTweet(holder.itemView.context, tweetId, model.tweetBean, false)
                }
            }
        }
    }

    /**
     * Each view is resolved through bindView from the row root inflated in onCreateViewHolder.
     */
    class SongViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val ivProfileTabSong: ImageView by bindView(R.id.iv_profile_tab_song)
        val tvSongName: TextView by bindView(R.id.tv_song_name)
        val tvPlayCount: TextView by bindView(R.id.tv_play_count)
        val ivPrivateIcon: ImageView by bindView(R.id.iv_private_icon)
        val tvBothSongIcon: TextView by bindView(R.id.tv_both_song_icon)
        val tvRecommend: TextView by bindView(R.id.tv_recommend)
    }
}
