/*
 * Keeps the item layout's root, llPlayAll and tvSongCount, found once when bound, so the holder
 * reaches both views without further lookups. A binding is only built through bind.
 */
package com.lorrenia.starmakerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.item_profile_tab_play_all_songs: the liked songs' "play all" button and their count.
 */
public final class ItemProfileTabPlayAllSongsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPlayAll;

  @NonNull
  public final TextView tvSongCount;

  private ItemProfileTabPlayAllSongsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPlayAll, @NonNull TextView tvSongCount) {
    this.rootView = rootView;
    this.llPlayAll = llPlayAll;
    this.tvSongCount = tvSongCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileTabPlayAllSongsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without layout params from one until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileTabPlayAllSongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent only for layout params, then adding by hand when attachToParent is true,
    // lets bind see the item's own root instead of the parent.
    View root = inflater.inflate(R.layout.item_profile_tab_play_all_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileTabPlayAllSongsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that fails breaks out with id on that view, so the thrown message names the
    // first missing one: with no ll_play_all it names ll_play_all, not tv_song_count.
    missingId: {
      id = R.id.ll_play_all;
      LinearLayout llPlayAll = ViewBindings.findChildViewById(rootView, id);
      if (llPlayAll == null) {
        break missingId;
      }

      id = R.id.tv_song_count;
      TextView tvSongCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSongCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type fails this cast.
      return new ItemProfileTabPlayAllSongsBinding((LinearLayout) rootView, llPlayAll, tvSongCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
