/*
 * Binds three children of a FrameLayout-rooted layout: a background view, an AvatarView and a text
 * view. R is imported from a different package than in RoomSocialEntryBinding, so the layout and
 * ids resolve against that package's resources. Creation goes from inflate to bind to the private
 * constructor, and bind throws at the first id it cannot find.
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
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/**
 * Holds the views of R.layout.room_today_exp.
 */
public final class RoomTodayExpBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * clBg is declared as a plain View, so callers can only use View methods on it without casting.
   */
  @NonNull
  public final View clBg;

  @NonNull
  public final AvatarView ivIcon;

  @NonNull
  public final TextView tvDes;

  private RoomTodayExpBinding(@NonNull FrameLayout rootView, @NonNull View clBg, @NonNull AvatarView ivIcon, @NonNull TextView tvDes) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.ivIcon = ivIcon;
    this.tvDes = tvDes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomTodayExpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomTodayExpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the layout root as the return value. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.room_today_exp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomTodayExpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which name is reported when several ids are missing. For example,
      // with both iv_icon and tv_des absent, the message names iv_icon, because the block exits
      // before tv_des is tried.
      id = R.id.cl_bg;
      View clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AvatarView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three lookups succeed. A root of another
      // type throws ClassCastException here.
      return new RoomTodayExpBinding((FrameLayout) rootView, clBg, ivIcon, tvDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
