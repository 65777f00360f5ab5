/*
 * Binds one inflated live_card_anchor_info tree to an avatar, a name text and a follow button,
 * kept as final fields. Only the three-argument inflate exists, so callers must state the parent
 * and whether to attach. Both inflate and direct callers meet at bind, which checks the avatar,
 * name and follow button in that order and throws for the first one absent.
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
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.online.view.FollowImageButton;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;

/** Holds the views of R.layout.live_card_anchor_info: the live card's anchor bar (avatar, name, follow button). */
public final class LiveCardAnchorInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeAvatarView vAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final FollowImageButton liveRlytAnchorFollow;

  private LiveCardAnchorInfoBinding(@NonNull LinearLayout rootView, @NonNull BadgeAvatarView vAvatar, @NonNull TextView tvName, @NonNull FollowImageButton liveRlytAnchorFollow) {
    this.rootView = rootView;
    this.vAvatar = vAvatar;
    this.tvName = tvName;
    this.liveRlytAnchorFollow = liveRlytAnchorFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardAnchorInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params matching that
    // container, while leaving the add under the caller's control.
    View root = inflater.inflate(R.layout.live_card_anchor_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardAnchorInfoBinding bind(@NonNull View rootView) {
    // With avatar and name present but no follow button, id ends as live_rlyt_anchor_follow and
    // the message names it.
    int id;
    missingId: {
      id = R.id.v_avatar;
      BadgeAvatarView vAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.live_rlyt_anchor_follow;
      FollowImageButton liveRlytAnchorFollow = ViewBindings.findChildViewById(rootView, id);
      if (liveRlytAnchorFollow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here rather
      // than in the lookups.
      return new LiveCardAnchorInfoBinding((LinearLayout) rootView, vAvatar, tvName, liveRlytAnchorFollow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
