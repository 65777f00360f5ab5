/*
 * Binds one SongBean into a song row: title, artist tags, a description line, a sing count, a
 * rounded cover image and tag badges. The view references are looked up once in the constructor
 * and reused on every bind. Through PageNameProvider it reports the page as jukebox with source
 * my_songs. One click listener is attached to both the play and the menu button.
 */
package com.lorrenia.quasato.general.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import page.PageNameProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorrenia.quasato.core.toolkit.DensityUtils;
import com.lorrenia.quasato.feature.sing.util.SongTagBinder;
import com.lorrenia.quasato.general.bean.SongBean;
import com.lorrenia.quasato.shared.view.tag.MultiTagTextView;

public class LiveBelvoVelJukeboxHolder extends RecyclerView.ViewHolder implements PageNameProvider {
    public ImageView cover;
    public TextView title;
    public MultiTagTextView artistTags;
    public ImageView playButton;
    public ImageView menuButton;
    public TextView description;
    public TextView singCount;

    public LiveBelvoVelJukeboxHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(com.lorrenia.quasato.general.R.id.h2);
        title = itemView.findViewById(com.lorrenia.quasato.general.R.id.i2);
        artistTags = itemView.findViewById(com.lorrenia.quasato.general.R.id.g2);
        playButton = itemView.findViewById(com.lorrenia.quasato.general.R.id.v);
        menuButton = itemView.findViewById(com.lorrenia.quasato.general.R.id.y);
        description = itemView.findViewById(com.lorrenia.quasato.general.R.id.j2);
        singCount = itemView.findViewById(com.lorrenia.quasato.general.R.id.f2);
    }

    @Override
    public String getCurrentPageName() {
        return "jukebox";
    }

    @Override
    public String getSourceName() {
        return "my_songs";
    }

    public void bind(SongBean song, View.OnClickListener clickListener) {
        title.setText(song.title);
        artistTags.setText(song.artist);
        artistTags.setTypeFace(Typeface.DEFAULT);
        // A non-empty description shows with one leading icon; otherwise a fixed string resource
        // and a different icon are shown, so the line is visible in both cases.
        if (!TextUtils.isEmpty(song.description)) {
            description.setText(song.description);
            description.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.y1, 0, 0, 0);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setText(com.lorrenia.quasato.shared.resource.R.string.w0);
            description.setCompoundDrawablesRelativeWithIntrinsicBounds(com.lorrenia.quasato.general.R.drawable.x1, 0, 0, 0);
            description.setVisibility(View.VISIBLE);
        }

        // A zero count hides the view; any other value is shown as its decimal text, e.g. 12 shows
        // "12".
        if (song.sing_count != 0) {
            singCount.setVisibility(View.VISIBLE);
            singCount.setText(String.valueOf(song.sing_count));
        } else {
            singCount.setVisibility(View.GONE);
        }

        // Glide uses the same drawable as placeholder and error image, and rounds the corners by 8
        // dp converted to pixels.
        Glide.with(itemView.getContext())
                .load(song.cover_image)
                .placeholder(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .error(com.lorrenia.quasato.shared.resource.R.drawable.M)
                .transform(new RoundedCorners(DensityUtils.dp2px(8.0F)))
                .into(cover);
        menuButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        // The nullable Boolean flags fall back to false so that unboxing a null cannot throw.
        boolean supportAiVoice = song.supportAiVoice != null ? song.supportAiVoice : false;
        boolean isSupportSuperSing = song.isSuperSing != null ? song.isSuperSing : false;
        // All badge choices are left to SongTagBinder, which writes into the same artistTags view
        // set above.
        SongTagBinder.INSTANCE.bind(artistTags, song.is_vip, song.token_price, song.hd, song.showScore, song.isSupoortCorrectAudio(), song.isLimitFree, supportAiVoice, isSupportSuperSing, song.superSingDifficultyLevel, song.isPro);
    }
}
