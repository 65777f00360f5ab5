/*
 * Binds item_community_create_social_rule: a LinearLayout root with a TextView, tv_rule_desc, and
 * a plain View, root_rule. bind checks tv_rule_desc first and root_rule second and stops at the
 * first one absent. A layout lacking both therefore reports tv_rule_desc.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_community_create_social_rule.
 */
public final class ItemCommunityCreateSocialRuleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvRuleDesc;

  /**
   * Typed as View, so any widget class under root_rule satisfies the lookup. Callers that need
   * more than View methods must cast.
   */
  @NonNull
  public final View rootRule;

  private ItemCommunityCreateSocialRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRuleDesc, @NonNull View rootRule) {
    this.rootView = rootView;
    this.tvRuleDesc = tvRuleDesc;
    this.rootRule = rootRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityCreateSocialRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityCreateSocialRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_community_create_social_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityCreateSocialRuleBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so the throw after the block can read the last ID
    // tried.
    int id;
    missingId: {
      id = R.id.tv_rule_desc;
      TextView tvRuleDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRuleDesc == null) {
        break missingId;
      }

      // Reassigning id before each lookup makes the error name the right view. If tv_rule_desc is
      // found but root_rule is not, id is R.id.root_rule when the block is left.
      id = R.id.root_rule;
      View rootRule = ViewBindings.findChildViewById(rootView, id);
      if (rootRule == null) {
        break missingId;
      }

      return new ItemCommunityCreateSocialRuleBinding((LinearLayout) rootView, tvRuleDesc, rootRule);
    }
    // Reached only through a break; the normal path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
