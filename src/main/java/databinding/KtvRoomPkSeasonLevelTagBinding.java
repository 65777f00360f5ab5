/*
 * Wraps the PK season level tag layout: a FrameLayout root with a background view, a level icon
 * and a step text. inflate, with or without a parent, creates the tree and sends it to bind. bind
 * checks the three children in order and throws naming the first absent id; only a full set
 * reaches the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_room_pk_season_level_tag.
 */
public final class KtvRoomPkSeasonLevelTagBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View vLevelBackground;

  @NonNull
  public final ImageView ivLevelIcon;

  @NonNull
  public final TextView tvStepRoman;

  private KtvRoomPkSeasonLevelTagBinding(@NonNull FrameLayout rootView, @NonNull View vLevelBackground, @NonNull ImageView ivLevelIcon, @NonNull TextView tvStepRoman) {
    this.rootView = rootView;
    this.vLevelBackground = vLevelBackground;
    this.ivLevelIcon = ivLevelIcon;
    this.tvStepRoman = tvStepRoman;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomPkSeasonLevelTagBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes a null parent and no attaching, so the returned root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvRoomPkSeasonLevelTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true requires a non-null parent for addView below.
    View root = inflater.inflate(R.layout.ktv_room_pk_season_level_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvRoomPkSeasonLevelTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v_level_background;
      View vLevelBackground = ViewBindings.findChildViewById(rootView, id);
      if (vLevelBackground == null) {
        break missingId;
      }

      id = R.id.iv_level_icon;
      ImageView ivLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLevelIcon == null) {
        break missingId;
      }

      id = R.id.tv_step_roman;
      TextView tvStepRoman = ViewBindings.findChildViewById(rootView, id);
      if (tvStepRoman == null) {
        break missingId;
      }

      // Views are matched by id only. The typed lookups above and this root cast throw
      // ClassCastException if the layout declares other view types under these ids.
      return new KtvRoomPkSeasonLevelTagBinding((FrameLayout) rootView, vLevelBackground, ivLevelIcon, tvStepRoman);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
