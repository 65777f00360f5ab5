/*
 * Wraps a view tree inflated from privilege_level_top_vp, whose root must be a LinearLayout, and
 * exposes its halo and icon ImageViews, its description TextView and its KtvPrivilegeLevelStepView
 * as final fields. Both inflate overloads build the tree and hand it to bind. bind looks up the
 * four children in a fixed order and constructs the binding only when every one is found. bind can
 * also be called directly on a root inflated elsewhere.
 */
package databinding;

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
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.KtvPrivilegeLevelStepView;

/**
 * Holds the views of R.layout.privilege_level_top_vp.
 */
public final class PrivilegeLevelTopVpBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHalo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView desc;

  @NonNull
  public final KtvPrivilegeLevelStepView levelStepView;

  private PrivilegeLevelTopVpBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHalo, @NonNull ImageView icon, @NonNull TextView desc, @NonNull KtvPrivilegeLevelStepView levelStepView) {
    this.rootView = rootView;
    this.ivHalo = ivHalo;
    this.icon = icon;
    this.desc = desc;
    this.levelStepView = levelStepView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivilegeLevelTopVpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivilegeLevelTopVpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root instead of parent, while
    // parent still supplies layout params. Attaching is done by hand afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.privilege_level_top_vp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivilegeLevelTopVpBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that came back
    // null. For example, with iv_halo found and iv_icon absent, the exception names R.id.iv_icon
    // and tv_desc is never searched.
    missingId: {
      id = R.id.iv_halo;
      ImageView ivHalo = ViewBindings.findChildViewById(rootView, id);
      if (ivHalo == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.level_step_view;
      KtvPrivilegeLevelStepView levelStepView = ViewBindings.findChildViewById(rootView, id);
      if (levelStepView == null) {
        break missingId;
      }

      return new PrivilegeLevelTopVpBinding((LinearLayout) rootView, ivHalo, icon, desc, levelStepView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
