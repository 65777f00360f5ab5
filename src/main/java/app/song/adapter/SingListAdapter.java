/*
 * Binds song rows for an artist's song list: the title with tag decorations, the artist, an
 * uploader line, the sing count, a rounded cover image and a free-unlock marker. Each bind
 * installs two click handlers, one on the sing button and one on the whole row. Both pass the item
 * and its bind-time position to the listener given to the constructor. The row count equals
 * getItems().size(), so positions index that list directly.
 */
package app.song.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melodi.android.melodi.R;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.general.bean.ArtistSongs;
import com.lorrenia.quasato.util.ProfileTagDecorator;
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder;

import adapter2.HeaderFooterAdapter;
import imageloader.ImageLoader;

public class SingListAdapter extends HeaderFooterAdapter<ArtistSongs.SongListBean> {
    private SongListListener listener;


    public SingListAdapter(Context context, SongListListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        super.onBindViewHolder(holder, position);
        final ArtistSongs.SongListBean item = getItems().get(position);
        SingCommonSongListViewHolder viewHolder = (SingCommonSongListViewHolder) holder;
        viewHolder.authorTextView.setText(item.artist);
        // This total-time text is replaced below by the sing count when that is positive;
        // otherwise the view is hidden, so it never shows.
        viewHolder.detailTextView.setText(item.total_time + "");

        String name = item.title;
        // The title is written only when it is non-empty.
        if (!TextUtils.isEmpty(name)) {
            viewHolder.nameTextView.setText(name);
        }
        // Tag icons on the title come from VIP status, token price, score display, audio
        // correction support and limited-free state.
        ProfileTagDecorator.instance.applyTags(viewHolder.nameTextView, item.is_vip, item.token_price, false, item.showScore, item.isSupoortCorrectAudio(), item.isLimitFree);
        // Songs with a description show it with the uploader icon; others show the app name string
        // with the official icon. Both branches set the view visible, so a recycled hidden view is
        // shown again.
        if (!TextUtils.isEmpty(item.description)) {
            viewHolder.uploaderTextView.setText(item.description);
            viewHolder.uploaderTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_song_uploader, 0, 0, 0);
            viewHolder.uploaderTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.uploaderTextView.setText(org.libpag.R.string.app_name);
            viewHolder.uploaderTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_song_official, 0, 0, 0);
            viewHolder.uploaderTextView.setVisibility(View.VISIBLE);
        }
        // Example: a sing count of 12 shows "12", while 0 or a negative count hides the view.
        int singCount = item.sing_count;
        if (singCount > 0) {
            viewHolder.detailTextView.setText(String.valueOf(singCount));
            viewHolder.detailTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.detailTextView.setVisibility(View.GONE);
        }
        // The cover uses the same placeholder while loading and on failure, with corners rounded
        // by 2dp converted to pixels for the screen density.
        ImageLoader.with(context)
                .load(item.cover_image)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .transform(new RoundedCorners(DensityUtils.dp2px(2f)))
                .into(viewHolder.headImageView);
        // The free marker is visible only when isUnlockVipSongPlayad is set.
        viewHolder.freeImageView.setVisibility(item.isUnlockVipSongPlayad ? View.VISIBLE : View.GONE);
        // Handlers capture the bound item and bind-time position; a null listener makes clicks do
        // nothing.
        viewHolder.singView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onSingClick(item, position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onItemClick(item, position);
            }
        });


    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_song_list, parent, false);
        return new SingCommonSongListViewHolder(view);
    }

    public interface SongListListener {
        void onSingClick(ArtistSongs.SongListBean songList, int p);

        void onItemClick(ArtistSongs.SongListBean songList, int pos);
    }

}
