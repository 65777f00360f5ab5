package com.lorrenia.quasato.general.album.mv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * The profile header's album: one picture filling the view, which AlbumMvController changes as
 * the album plays.
 */
public class AlbumView extends FrameLayout {
    private final ImageView imageView;

    public AlbumView(Context context) {
        this(context, null);
    }

    public AlbumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view the album's pictures are shown in. */
    public ImageView getImageView() {
        return imageView;
    }
}
