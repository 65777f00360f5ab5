/*
 * Binds the views of view_achievement after they are inflated straight into a caller's container.
 * inflate adds the layout's views to parent and then binds parent itself, so getRoot returns that
 * container rather than a root of the layout. bind looks up the background View, icon and
 * description text in order and fails on the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_achievement, a merge layout inflated into its parent.
 */
public final class ViewAchievementBinding implements ViewBinding {

  /**
   * Kept as a plain View because it is whatever container was passed in, so bind makes no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View vwAchievementBg;

  @NonNull
  public final ImageView ivAchievementIcon;

  @NonNull
  public final TextView tvAchievementDesc;

  private ViewAchievementBinding(@NonNull View rootView, @NonNull View vwAchievementBg,
      @NonNull ImageView ivAchievementIcon, @NonNull TextView tvAchievementDesc) {
    this.rootView = rootView;
    this.vwAchievementBg = vwAchievementBg;
    this.ivAchievementIcon = ivAchievementIcon;
    this.tvAchievementDesc = tvAchievementDesc;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAchievementBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This two-argument LayoutInflater call attaches to parent, so the layout's views become
    // parent's children and bind can find them there.
    inflater.inflate(R.layout.view_achievement, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAchievementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vw_achievement_bg;
      View vwAchievementBg = ViewBindings.findChildViewById(rootView, id);
      if (vwAchievementBg == null) {
        break missingId;
      }

      id = R.id.iv_achievement_icon;
      ImageView ivAchievementIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementIcon == null) {
        break missingId;
      }

      id = R.id.tv_achievement_desc;
      TextView tvAchievementDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievementDesc == null) {
        break missingId;
      }

      return new ViewAchievementBinding(rootView, vwAchievementBg, ivAchievementIcon, tvAchievementDesc);
    }
    // The first absent id among vw_achievement_bg, iv_achievement_icon and tv_achievement_desc is
    // the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
