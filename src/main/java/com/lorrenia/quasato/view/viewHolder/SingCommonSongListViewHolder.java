package com.lorrenia.quasato.view.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrenia.quasato.shared.view.tag.MultiTagTextView;
import com.melodi.android.melodi.R;

/**
 * A song row of the sing lists (R.layout.item_sing_common_song_list): cover, title, artist with its
 * tags, label, sing count, and either the sing button or, in a live room, the add and order buttons; or the song
 * lists' row (R.layout.item_common_song_list): cover, title with its tags, artist, uploader, sing count, free badge
 * and sing button.
 */
public class SingCommonSongListViewHolder extends RecyclerView.ViewHolder {
    public final ImageView coverImageView;
    public final TextView titleTextView;
    public final TextView authorTextView;
    public final TextView labelTextView;
    public final TextView singCountTextView;
    public final View unlockTagView;
    public final View singButtonLayout;
    public final TextView singButton;
    public final View liveButtonsLayout;
    public final ImageView ivAddSong;
    public final View orderSongButton;
    // The same row as the song lists' adapters (SingListAdapter, ...) name it, in R.layout.item_common_song_list.
    public final ImageView headImageView;
    public final MultiTagTextView nameTextView;
    public final TextView uploaderTextView;
    public final TextView detailTextView;
    public final View freeImageView;
    public final View singView;

    public SingCommonSongListViewHolder(View itemView) {
        super(itemView);
        coverImageView = itemView.findViewById(R.id.iv_song_cover);
        titleTextView = itemView.findViewById(R.id.tv_song_title);
        authorTextView = itemView.findViewById(R.id.tv_song_author);
        labelTextView = itemView.findViewById(R.id.tv_song_label);
        singCountTextView = itemView.findViewById(R.id.tv_sing_count);
        unlockTagView = itemView.findViewById(R.id.iv_unlock_tag);
        singButtonLayout = itemView.findViewById(R.id.fl_sing_button);
        singButton = itemView.findViewById(R.id.tv_sing_button);
        liveButtonsLayout = itemView.findViewById(R.id.ll_live_buttons);
        ivAddSong = itemView.findViewById(R.id.iv_add_song);
        orderSongButton = itemView.findViewById(R.id.tv_order_song);
        headImageView = coverImageView;
        nameTextView = itemView.findViewById(R.id.tv_song_name);
        uploaderTextView = itemView.findViewById(R.id.tv_song_uploader);
        detailTextView = singCountTextView;
        freeImageView = unlockTagView;
        singView = singButtonLayout;
    }
}
