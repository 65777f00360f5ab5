/*
 * Gives typed access to the queue_item layout: a position text, a BadgeAvatarView, nickname and
 * new-user texts, a song name text and a join text. Only the three-argument inflate is offered, so
 * callers always choose a parent and whether to attach, or they call bind on an inflated row. bind
 * requires all six children and throws on the first one missing.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.queue_item, a queued song's row; the row itself is rootView.
 */
public final class QueueItemBinding implements ViewBinding {

  /**
   * Unlike the other bindings, this root field is public, so callers can read it directly as well
   * as through getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final BadgeAvatarView civAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView newUserTag;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView btJoin;

  private QueueItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPosition,
      @NonNull BadgeAvatarView civAvatar, @NonNull TextView tvNickname, @NonNull TextView newUserTag,
      @NonNull TextView tvSongName, @NonNull TextView btJoin) {
    this.rootView = rootView;
    this.tvPosition = tvPosition;
    this.civAvatar = civAvatar;
    this.tvNickname = tvNickname;
    this.newUserTag = newUserTag;
    this.tvSongName = tvSongName;
    this.btJoin = btJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueueItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate's result as the new row instead of parent; passing a parent here still
    // gives the row that parent's layout params. When attachToParent is true, parent must be
    // non-null, or addView runs on null.
    View root = inflater.inflate(R.layout.queue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueueItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order; id is updated before each search, so if both the nickname and
    // the song view are absent, the error names queue_item_nickname.
    missingId: {
      id = R.id.queue_item_position;
      TextView tvPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvPosition == null) {
        break missingId;
      }

      id = R.id.queue_item_avatar;
      BadgeAvatarView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.queue_item_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.queue_item_new_user;
      TextView newUserTag = ViewBindings.findChildViewById(rootView, id);
      if (newUserTag == null) {
        break missingId;
      }

      id = R.id.queue_item_song;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.queue_item_join;
      TextView btJoin = ViewBindings.findChildViewById(rootView, id);
      if (btJoin == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new QueueItemBinding((LinearLayout) rootView, tvPosition, civAvatar, tvNickname, newUserTag,
          tvSongName, btJoin);
    }
    // Resolves the first missing view's id to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
