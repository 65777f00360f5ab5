/*
 * Binds R.layout.community_create_social_custom_rule under the class name LoginUtils, a
 * FrameLayout root with one custom rule view. bind looks up that single child and either returns
 * the binding or throws naming its ID. inflate builds the tree first and then calls bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;
import com.seldarel.community.ui.view.CommunityCreateSocialCustomRuleView;

/**
 * Holds the views of R.layout.community_create_social_custom_rule. The custom rule dialog of the community create page (CommunityCreateSocialCustomRuleDialog): its editor.
 */
public final class LoginUtils implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommunityCreateSocialCustomRuleView customRuleView;

  private LoginUtils(@NonNull FrameLayout rootView, @NonNull CommunityCreateSocialCustomRuleView customRuleView) {
    this.rootView = rootView;
    this.customRuleView = customRuleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUtils inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUtils inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.community_create_social_custom_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUtils bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here means custom_rule_view was not found under the root.
    missingId: {
      id = R.id.custom_rule_view;
      CommunityCreateSocialCustomRuleView customRuleView = ViewBindings.findChildViewById(rootView, id);
      if (customRuleView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, otherwise the cast throws ClassCastException.
      return new LoginUtils((FrameLayout) rootView, customRuleView);
    }
    // The message carries the full resource name of custom_rule_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
