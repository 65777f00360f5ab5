/*
 * Binds a layout rooted in a ConstraintLayout with two ImageViews and four TextViews. Inflating
 * always goes through bind, which resolves the six ids in order. A layout lacking any of them
 * therefore fails at inflate time rather than on later field access. The binding keeps only view
 * references; text, images and listeners are set by the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.component_sing_pro_chorus_area.
 */
public final class ComponentSingProChorusAreaBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView roomBgCard;

  @NonNull
  public final TextView tvSongName;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final TextView tvUserName;

  /**
   * A TextView, so any count shown there is text set by the caller.
   */
  @NonNull
  public final TextView tvJoinCount;

  @NonNull
  public final TextView tvJoinChorus;

  private ComponentSingProChorusAreaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView roomBgCard, @NonNull TextView tvSongName, @NonNull ImageView ivUser, @NonNull TextView tvUserName, @NonNull TextView tvJoinCount, @NonNull TextView tvJoinChorus) {
    this.rootView = rootView;
    this.roomBgCard = roomBgCard;
    this.tvSongName = tvSongName;
    this.ivUser = ivUser;
    this.tvUserName = tvUserName;
    this.tvJoinCount = tvJoinCount;
    this.tvJoinChorus = tvJoinChorus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSingProChorusAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSingProChorusAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the attachToParent flag is applied by addView in the next step.
    View root = inflater.inflate(R.layout.component_sing_pro_chorus_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingProChorusAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The six lookups run from top to bottom, and the one that returns null decides the reported
      // id. For example, the id is R.id.iv_user when room_bg_card and tv_song_name exist and
      // iv_user does not.
      id = R.id.room_bg_card;
      ImageView roomBgCard = ViewBindings.findChildViewById(rootView, id);
      if (roomBgCard == null) {
        break missingId;
      }

      id = R.id.tv_song_name;
      TextView tvSongName = ViewBindings.findChildViewById(rootView, id);
      if (tvSongName == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_join_count;
      TextView tvJoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinCount == null) {
        break missingId;
      }

      id = R.id.tv_join_chorus;
      TextView tvJoinChorus = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinChorus == null) {
        break missingId;
      }

      // The cast to ConstraintLayout matches the field type. A root of another class throws
      // ClassCastException here, after every child was found.
      return new ComponentSingProChorusAreaBinding((ConstraintLayout) rootView, roomBgCard, tvSongName, ivUser, tvUserName, tvJoinCount, tvJoinChorus);
    }
    // getResources on rootView resolves the id against the resources of the view's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
