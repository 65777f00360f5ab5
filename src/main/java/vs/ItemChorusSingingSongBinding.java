/*
 * Binds R.layout.item_chorus_singing_song, whose ConstraintLayout root holds a BadgeAvatarView,
 * two TextViews and the ivDelete ImageView. Each inflate path ends in bind. bind finds these four
 * by id in order and returns a holder of final references, or throws naming the first one absent.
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
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_chorus_singing_song.
 */
public final class ItemChorusSingingSongBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BadgeAvatarView civAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final ImageView ivDelete;

  private ItemChorusSingingSongBinding(@NonNull ConstraintLayout rootView, @NonNull BadgeAvatarView civAvatar, @NonNull TextView tvName, @NonNull TextView tvSongName, @NonNull ImageView ivDelete) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.tvName = tvName;
    this.tvSongName = tvSongName;
    this.ivDelete = ivDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChorusSingingSongBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with no parent there are no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChorusSingingSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root; addView attaches it only on request
    // and throws if parent is null then.
    View root = inflater.inflate(R.layout.item_chorus_singing_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChorusSingingSongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id before its lookup, so a break leaves id naming the view that was not
      // found.
      id = R.id.civ_avatar;
      BadgeAvatarView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      // This is the last lookup; if iv_delete alone is absent, the message names R.id.iv_delete.
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout.
      return new ItemChorusSingingSongBinding((ConstraintLayout) rootView, civAvatar, tvName, tvSongName, ivDelete);
    }
    // Maps the int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
