/*
 * Binds the team_fight_record layout, a LinearLayout root with eight required children. These are
 * a start-time text, a host avatar image and name text, a fight-type image, and for each of the
 * red and blue sides a result image plus a TeamFightAvatarListView. bind looks the children up in
 * that order and constructs the binding only once all eight are present. The first missing one
 * raises a NullPointerException naming its resource. Both inflate overloads build the tree and
 * hand its root to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.ktvlib.feature.teamfight.view.TeamFightAvatarListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.team_fight_record.
 */
public final class TeamFightRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final ImageView ivAvatarHost;

  @NonNull
  public final TextView tvNameHost;

  @NonNull
  public final ImageView ivFightType;

  @NonNull
  public final ImageView ivResultRed;

  @NonNull
  public final TeamFightAvatarListView chainRed;

  @NonNull
  public final ImageView ivResultBlue;

  @NonNull
  public final TeamFightAvatarListView chainBlue;

  private TeamFightRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStartTime, @NonNull ImageView ivAvatarHost, @NonNull TextView tvNameHost, @NonNull ImageView ivFightType, @NonNull ImageView ivResultRed, @NonNull TeamFightAvatarListView chainRed, @NonNull ImageView ivResultBlue, @NonNull TeamFightAvatarListView chainBlue) {
    this.rootView = rootView;
    this.tvStartTime = tvStartTime;
    this.ivAvatarHost = ivAvatarHost;
    this.tvNameHost = tvNameHost;
    this.ivFightType = ivFightType;
    this.ivResultRed = ivResultRed;
    this.chainRed = chainRed;
    this.ivResultBlue = ivResultBlue;
    this.chainBlue = chainBlue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller adds the view wherever it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamFightRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params. The root is attached below, on request, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.team_fight_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightRecordBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so a break leaves it at the failing view's id. For
    // example, if chain_red is missing after five successful lookups, the message is built from
    // R.id.chain_red.
    int id;
    missingId: {
      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.iv_avatar_host;
      ImageView ivAvatarHost = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarHost == null) {
        break missingId;
      }

      id = R.id.tv_name_host;
      TextView tvNameHost = ViewBindings.findChildViewById(rootView, id);
      if (tvNameHost == null) {
        break missingId;
      }

      id = R.id.iv_fight_type;
      ImageView ivFightType = ViewBindings.findChildViewById(rootView, id);
      if (ivFightType == null) {
        break missingId;
      }

      id = R.id.iv_result_red;
      ImageView ivResultRed = ViewBindings.findChildViewById(rootView, id);
      if (ivResultRed == null) {
        break missingId;
      }

      id = R.id.chain_red;
      TeamFightAvatarListView chainRed = ViewBindings.findChildViewById(rootView, id);
      if (chainRed == null) {
        break missingId;
      }

      id = R.id.iv_result_blue;
      ImageView ivResultBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivResultBlue == null) {
        break missingId;
      }

      id = R.id.chain_blue;
      TeamFightAvatarListView chainBlue = ViewBindings.findChildViewById(rootView, id);
      if (chainBlue == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The root must be a LinearLayout for the cast
      // to hold.
      return new TeamFightRecordBinding((LinearLayout) rootView, tvStartTime, ivAvatarHost, tvNameHost, ivFightType, ivResultRed, chainRed, ivResultBlue, chainBlue);
    }
    // getResourceName expands the numeric id to its full package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
