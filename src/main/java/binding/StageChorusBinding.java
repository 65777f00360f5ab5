/*
 * Gives typed access to the chorus stage views: for the invite singer and the chorus singer, each
 * a badge avatar, a wave progress view and a seat image, plus one intimate tag view. inflate
 * creates the tree and hands its root to bind. bind requires all seven children, checked one by
 * one, and throws naming the first one absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.shared.view.intimate.IntimateChorusTagView;
import com.lorrenia.quasato.shared.widget.ImageWaveProgressView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.stage_chorus: the KTV stage page's chorus singers (KtvStageChorusView): each singer's avatar, seat base and singing wave, and their intimate tag. */
public final class StageChorusBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final BadgeAvatarView inviteSingerAvatar;
  @NonNull
  public final ImageWaveProgressView inviteSingerAnimView;
  @NonNull
  public final ImageView singerSeatImage;
  @NonNull
  public final BadgeAvatarView chorusSignerAvatar;
  @NonNull
  public final ImageWaveProgressView chorusSingerAnimView;
  @NonNull
  public final ImageView chorusSeatImage;
  @NonNull
  public final IntimateChorusTagView intimateView;

  /**
   * Only bind calls this, after every argument has been found, so the NonNull fields hold real
   * views.
   */
  private StageChorusBinding(@NonNull FrameLayout rootView, @NonNull BadgeAvatarView inviteSingerAvatar, @NonNull ImageWaveProgressView inviteSingerAnimView, @NonNull ImageView singerSeatImage, @NonNull BadgeAvatarView chorusSignerAvatar, @NonNull ImageWaveProgressView chorusSingerAnimView, @NonNull ImageView chorusSeatImage, @NonNull IntimateChorusTagView intimateView) {
    this.rootView = rootView;
    this.inviteSingerAvatar = inviteSingerAvatar;
    this.inviteSingerAnimView = inviteSingerAnimView;
    this.singerSeatImage = singerSeatImage;
    this.chorusSignerAvatar = chorusSignerAvatar;
    this.chorusSingerAnimView = chorusSingerAnimView;
    this.chorusSeatImage = chorusSeatImage;
    this.intimateView = intimateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StageChorusBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate with no parent and nothing attached; the caller places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StageChorusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so inflate returns the stage_chorus root itself. When
    // attachToParent is true the root is added by hand below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.stage_chorus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StageChorusBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null result breaks out with id still set to the view being sought,
    // skipping the remaining lookups and falling through to the throw.
    missingId: {
      id = R.id.stage_invite_singer_avatar;
      BadgeAvatarView inviteSingerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (inviteSingerAvatar == null) {
        break missingId;
      }

      id = R.id.stage_invite_singer_anim;
      ImageWaveProgressView inviteSingerAnimView = ViewBindings.findChildViewById(rootView, id);
      if (inviteSingerAnimView == null) {
        break missingId;
      }

      id = R.id.stage_singer_seat;
      ImageView singerSeatImage = ViewBindings.findChildViewById(rootView, id);
      if (singerSeatImage == null) {
        break missingId;
      }

      id = R.id.stage_chorus_singer_avatar;
      BadgeAvatarView chorusSignerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chorusSignerAvatar == null) {
        break missingId;
      }

      id = R.id.stage_chorus_singer_anim;
      ImageWaveProgressView chorusSingerAnimView = ViewBindings.findChildViewById(rootView, id);
      if (chorusSingerAnimView == null) {
        break missingId;
      }

      id = R.id.stage_chorus_seat;
      ImageView chorusSeatImage = ViewBindings.findChildViewById(rootView, id);
      if (chorusSeatImage == null) {
        break missingId;
      }

      id = R.id.stage_chorus_intimate;
      IntimateChorusTagView intimateView = ViewBindings.findChildViewById(rootView, id);
      if (intimateView == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so the layout's top element must be one. The arguments
      // follow the constructor's parameter order, where the two avatar views and the two wave
      // views share types and could be swapped without a compile error.
      return new StageChorusBinding((FrameLayout) rootView, inviteSingerAvatar, inviteSingerAnimView, singerSeatImage, chorusSignerAvatar, chorusSingerAnimView, chorusSeatImage, intimateView);
    }
    // Resolves the numeric id to its resource name for the message, e.g. one ending in
    // id/stage_chorus_seat when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
