/*
 * Binds the profile_family_recommend_list layout: a LinearLayout root holding a Toolbar and a
 * FrameLayout, each found by id. Both inflate overloads lead to bind. bind returns a holder only
 * when both views are present, and otherwise throws naming the missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.profile_family_recommend_list: the toolbar and the recommended users' list container. */
public final class ProfileFamilyRecommendListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout flContainer;

  private ProfileFamilyRecommendListBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFamilyRecommendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it after
   * inflation.
   */
  @NonNull
  public static ProfileFamilyRecommendListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root as the return value, which bind
    // casts and searches.
    View root = inflater.inflate(R.layout.profile_family_recommend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFamilyRecommendListBinding bind(@NonNull View rootView) {
    int id;
    // If toolbar is missing, the block exits at once, so fl_container is never looked up and the
    // error names toolbar.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }
      // Assumes the root is a LinearLayout; a root of another type throws ClassCastException.
      return new ProfileFamilyRecommendListBinding((LinearLayout) rootView, toolbar, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
