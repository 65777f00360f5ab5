/*
 * Binds the song row with an action icon: bind resolves the cover, title, artist and action image
 * under the ConstraintLayout root, and both inflate overloads end in bind. The fields are final,
 * so updating a row means changing these views' content, because the references themselves never
 * change.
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
 * Holds the views of R.layout.item_song_action.
 */
public final class ItemSongActionBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final ImageView ivAction;

  private ItemSongActionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover, @NonNull TextView tvTitle, @NonNull TextView tvArtist, @NonNull ImageView ivAction) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.tvArtist = tvArtist;
    this.ivAction = ivAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate: no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the row root, and the optional
    // attach follows.
    View root = inflater.inflate(R.layout.item_song_action, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongActionBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error can name it.
    int id;
    missingId: {
      // With duplicate ids, the match inside the earliest child of the root wins, since children
      // are searched in order.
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

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      // The root cast is unchecked, and it runs only after all four children were found.
      return new ItemSongActionBinding((ConstraintLayout) rootView, ivCover, tvTitle, tvArtist, ivAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A failure is a NullPointerException carrying the resource name, not a null field in the
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
