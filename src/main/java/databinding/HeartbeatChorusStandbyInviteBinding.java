/*
 * Binds the heartbeat_chorus_standby_invite layout, keeping its status text and its queue song
 * view, both TextViews under a LinearLayout root. Both inflate overloads end in bind. bind
 * resolves the two ids in order and either returns a complete binding or throws, naming the first
 * id that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.heartbeat_chorus_standby_invite: the heartbeat chorus's standby page in invite mode (HeartbeatChorusStandbyInviteFragment): its status and the order-song button. */
public final class HeartbeatChorusStandbyInviteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView statusText;
  @NonNull
  public final TextView queueSongLayout;

  private HeartbeatChorusStandbyInviteBinding(@NonNull LinearLayout rootView, @NonNull TextView statusText, @NonNull TextView queueSongLayout) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.queueSongLayout = queueSongLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusStandbyInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatChorusStandbyInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached afterwards by addView only if asked. The parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.heartbeat_chorus_standby_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusStandbyInviteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      // queue_song_layout is typed TextView, so the view under that id must be a TextView or a
      // subclass.
      id = R.id.queue_song_layout;
      TextView queueSongLayout = ViewBindings.findChildViewById(rootView, id);
      if (queueSongLayout == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout, which getRoot relies on to return the
      // narrower type.
      return new HeartbeatChorusStandbyInviteBinding((LinearLayout) rootView, statusText, queueSongLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
