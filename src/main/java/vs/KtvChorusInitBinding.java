/*
 * Gives typed access to the avatar image and the four text views of the ktv_chorus_init_view
 * layout, so callers need not look each one up themselves. The inflate overloads create the layout
 * and hand its root to bind; code that already has an inflated root can call bind directly. bind
 * confirms that every required child exists before the private constructor runs, so a returned
 * binding holds no null field.
 */
package vs;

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

/** Holds the views of R.layout.ktv_chorus_init_view. */
public final class KtvChorusInitBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView btnJoin;

  /**
   * Only bind calls this constructor, and only after all five child lookups have succeeded.
   */
  private KtvChorusInitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull TextView tvTitle, @NonNull TextView tvSongName, @NonNull TextView tvCountdown, @NonNull TextView btnJoin) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvTitle = tvTitle;
    this.tvSongName = tvSongName;
    this.tvCountdown = tvCountdown;
    this.btnJoin = btnJoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvChorusInitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvChorusInitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attaching: with true, inflate would return parent
    // instead of the new root, and bind would search the wrong view. The root is attached by hand
    // just below instead. A true attachToParent needs a non-null parent, or addView is called on
    // null.
    View root = inflater.inflate(R.layout.ktv_chorus_init_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvChorusInitBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view that
    // was not found. The checks run in field order: if only the title is absent, the avatar is
    // found, id becomes ktv_chorus_init_title, and control leaves the block before the song
    // lookup.
    missingId: {
      id = R.id.ktv_chorus_init_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ktv_chorus_init_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ktv_chorus_init_song;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.ktv_chorus_init_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.ktv_chorus_init_join;
      TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast throws ClassCastException if the
      // root passed in is not a LinearLayout.
      return new KtvChorusInitBinding((LinearLayout) rootView, ivAvatar, tvTitle, tvSongName, tvCountdown, btnJoin);
    }
    // Converts the failing numeric id into its resource name, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
