/*
 * Binds the four child views of an item_poetry_music row to fields. inflate inflates the layout,
 * adds it to the parent when asked, and passes the root to bind. bind looks up each child by id
 * and either builds the binding or throws, naming the first id it could not find.
 */
package sn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_poetry_music. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemPoetryMusicBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvSongTime;

  @NonNull
  public final TextView tvUse;

  private ItemPoetryMusicBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvSongName, @NonNull TextView tvSongTime, @NonNull TextView tvUse) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvSongName = tvSongName;
    this.tvSongTime = tvSongTime;
    this.tvUse = tvUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoetryMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is not attached, and no parent provides its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoetryMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the inflated root itself is returned. It is added by
    // hand next, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.item_poetry_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoetryMusicBinding bind(@NonNull View rootView) {
    // id keeps the lookup in progress, so that after a break the error can name the missing
    // resource.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_song_time;
      TextView tvSongTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSongTime == null) {
        break missingId;
      }

      id = R.id.tv_use;
      TextView tvUse = ViewBindings.findChildViewById(rootView, id);
      if (tvUse == null) {
        break missingId;
      }

      // Any root other than a LinearLayout throws ClassCastException at this cast.
      return new ItemPoetryMusicBinding((LinearLayout) rootView, ivCover, tvSongName, tvSongTime, tvUse);
    }
    // This is reached only by a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
