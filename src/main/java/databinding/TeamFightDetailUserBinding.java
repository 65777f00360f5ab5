/*
 * Binds the team_fight_detail_user layout, a LinearLayout root with five required children: an
 * inner LinearLayout, a circular avatar, a name text and two TeamFightTypeView instances. bind
 * checks them in order and builds the binding only when all five are found. Otherwise it throws a
 * NullPointerException that names the first missing resource. Both inflate overloads build the
 * tree and pass its root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.ktvlib.feature.teamfight.view.TeamFightTypeView;
import com.lorrenia.quasato.core.view.CircleImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.team_fight_detail_user.
 */
public final class TeamFightDetailUserBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TeamFightTypeView viewStarlight;

  @NonNull
  public final TeamFightTypeView viewGold;

  private TeamFightDetailUserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutItem, @NonNull CircleImageView ivAvatar, @NonNull TextView tvName, @NonNull TeamFightTypeView viewStarlight, @NonNull TeamFightTypeView viewGold) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.viewStarlight = viewStarlight;
    this.viewGold = viewGold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightDetailUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamFightDetailUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, on request, and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.team_fight_detail_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightDetailUserBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the error path can report it. If view_starlight is
    // missing, id equals R.id.view_starlight when the block is left, and that name appears in the
    // message.
    int id;
    missingId: {
      id = R.id.layout_item;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_starlight;
      TeamFightTypeView viewStarlight = ViewBindings.findChildViewById(rootView, id);
      if (viewStarlight == null) {
        break missingId;
      }

      // view_gold is the last required child. It shares its view type with view_starlight, and the
      // two are told apart only by id.
      id = R.id.view_gold;
      TeamFightTypeView viewGold = ViewBindings.findChildViewById(rootView, id);
      if (viewGold == null) {
        break missingId;
      }

      // layoutItem is a separate child found by id, not the root itself.
      return new TeamFightDetailUserBinding((LinearLayout) rootView, layoutItem, ivAvatar, tvName, viewStarlight, viewGold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
