/*
 * Gives typed access to the room_sing_entrance layout: an inner ConstraintLayout named container,
 * an image view, and song name and title texts. Only the three-argument inflate exists, so callers
 * pick the parent and the attach flag, or they call bind on a root inflated elsewhere. bind finds
 * all four children before building the binding, and it throws naming the first one absent.
 */
package vs;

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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_sing_entrance.
 */
public final class RoomSingEntranceBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child ConstraintLayout found by R.id.container, separate from the private root, which is
   * also a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivSing;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvTitle;

  private RoomSingEntranceBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container, @NonNull ImageView ivSing, @NonNull TextView tvSongName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivSing = ivSing;
    this.tvSongName = tvSongName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSingEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so that bind receives the new root and not parent; the root is
    // attached just below when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.room_sing_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSingEntranceBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches below the root, so container must be a descendant carrying that
    // id. id tracks each lookup, so a break names the first view missing.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_sing;
      ImageView ivSing = ViewBindings.findChildViewById(rootView, id);
      if (ivSing == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new RoomSingEntranceBinding((ConstraintLayout) rootView, container, ivSing, tvSongName, tvTitle);
    }
    // Gives the exception the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
