/*
 * Binds the heartbeat_chorus_waiting layout, a LinearLayout root with a single song info TextView.
 * The inflate overloads inflate the layout detached, attach it through addView when asked, and
 * hand the root to bind.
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

/** Holds the views of R.layout.heartbeat_chorus_waiting: the heartbeat chorus's waiting page (HeartbeatChorusWaitingFragment): the song about to be sung. */
public final class HeartbeatChorusWaitingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final TextView songInfoText;

  private HeartbeatChorusWaitingBinding(@NonNull LinearLayout rootView, @NonNull TextView songInfoText) {
    this.rootView = rootView;
    this.songInfoText = songInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusWaitingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatChorusWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params without attaching it. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.heartbeat_chorus_waiting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusWaitingBinding bind(@NonNull View rootView) {
    int id;
    // Even with one lookup, the block records id first so the failure message can name
    // song_info_text.
    missingId: {
      id = R.id.song_info_text;
      TextView songInfoText = ViewBindings.findChildViewById(rootView, id);
      if (songInfoText == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new HeartbeatChorusWaitingBinding((LinearLayout) rootView, songInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
