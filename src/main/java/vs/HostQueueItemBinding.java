/*
 * Gives typed access to the host queue row layout: its LinearLayout root, a BadgeAvatarView and a
 * nickname TextView. inflate inflates without attaching, adds the root to the parent itself when
 * asked, and calls bind. bind needs host_queue_avatar and then host_queue_nickname below the root,
 * and throws naming the first one absent.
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
 * Holds the views of R.layout.host_queue_item; the root is the user's row (layoutUser).
 */
public final class HostQueueItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutUser;

  @NonNull
  public final BadgeAvatarView civAvatar;

  @NonNull
  public final TextView tvNickname;

  private HostQueueItemBinding(@NonNull LinearLayout rootView, @NonNull BadgeAvatarView civAvatar, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    // layoutUser is the root itself, not a looked-up child, so listeners or visibility set through
    // it act on the whole row.
    this.layoutUser = rootView;
    this.civAvatar = civAvatar;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HostQueueItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HostQueueItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.host_queue_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HostQueueItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.host_queue_avatar;
      // Searched only among descendants; the root cannot supply this ID.
      BadgeAvatarView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.host_queue_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, which layoutUser then shares.
      return new HostQueueItemBinding((LinearLayout) rootView, civAvatar, tvNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
