/*
 * Binds the song list row: a click area View, a cover image and three text views, resolved by bind
 * under a ConstraintLayout root. bind is the only path to the constructor, and both inflate
 * overloads end there after any attaching. tvTitle and tvSongName are found under different ids,
 * so they are distinct views, and setting one leaves the other unchanged.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_song.
 */
public final class ItemSongBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain View found under click_area and typed no narrower than View.
   */
  @NonNull
  public final View clickArea;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvSongName;

  private ItemSongBinding(@NonNull ConstraintLayout rootView, @NonNull View clickArea, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvArtist, @NonNull TextView tvSongName) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvArtist = tvArtist;
    this.tvSongName = tvSongName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the unattached row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches, which keeps the return
    // value the row root.
    View root = inflater.inflate(R.layout.item_song, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException here if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongBinding bind(@NonNull View rootView) {
    // Holds the current id, which is read only on the failure path.
    int id;
    missingId: {
      // Lookups stop at the first null, so a missing click_area is reported even if later views
      // are also gone.
      id = R.id.click_area;
      View clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException for any other root class.
      return new ItemSongBinding((ConstraintLayout) rootView, clickArea, ivCover, tvTitle, tvArtist, tvSongName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message includes the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
