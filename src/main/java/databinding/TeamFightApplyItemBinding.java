/*
 * Binds the team_fight_apply_item layout, a FrameLayout root with seven required children: a
 * background view, an avatar view, a tail-light view and four texts. inflate builds the tree and
 * passes the root to bind. bind finds the children in a fixed order and constructs the binding
 * only once every one is present. Any missing child aborts with a NullPointerException naming its
 * resource, and no partial binding is returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.general.view.taillight.TailLightView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/**
 * Holds the views of R.layout.team_fight_apply_item, a seat application in the team fight captain's list.
 */
public final class TeamFightApplyItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TailLightView userTailLight;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvReject;

  private TeamFightApplyItemBinding(@NonNull FrameLayout rootView, @NonNull View viewBackground,
      @NonNull AvatarView avatarView, @NonNull TextView tvUserName, @NonNull TailLightView userTailLight,
      @NonNull TextView tvSeat, @NonNull TextView tvAgree, @NonNull TextView tvReject) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.avatarView = avatarView;
    this.tvUserName = tvUserName;
    this.userTailLight = userTailLight;
    this.tvSeat = tvSeat;
    this.tvAgree = tvAgree;
    this.tvReject = tvReject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightApplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.team_fight_apply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightApplyItemBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so when a lookup returns null and the labeled block is
    // broken, id still names that child. For example, a missing team_fight_apply_seat after four
    // successful lookups leaves id equal to R.id.team_fight_apply_seat.
    int id;
    missingId: {
      id = R.id.team_fight_apply_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_avatar;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_tail_light;
      TailLightView userTailLight = ViewBindings.findChildViewById(rootView, id);
      if (userTailLight == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_seat;
      TextView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.team_fight_apply_reject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The root must be a FrameLayout for the cast
      // to work.
      return new TeamFightApplyItemBinding((FrameLayout) rootView, viewBackground, avatarView, tvUserName,
          userTailLight, tvSeat, tvAgree, tvReject);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
