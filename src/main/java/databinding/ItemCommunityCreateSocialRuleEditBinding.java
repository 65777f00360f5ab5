/*
 * Binds item_community_create_social_rule_edit: a FrameLayout root whose descendants are a
 * LinearLayout (root_rule), two TextViews (rule_index, rule_content) and two ImageViews
 * (rule_edit, rule_delete). bind resolves these five in that fixed order inside a labeled block
 * and breaks out at the first null, so the throw names that ID. The holder is built only when all
 * five are found, so every public field is non-null once a binding exists. inflate always goes
 * through bind, so freshly inflated and existing views get the same checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.item_community_create_social_rule_edit. A rule in a list of the community create page (CommunityCreateSocialRuleEditComponent, whose import named the world box record row's binding): its number, text, edit and delete.
 */
public final class ItemCommunityCreateSocialRuleEditBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by ID among the root's descendants rather than taken from the root, so it is a different
   * view from rootView.
   */
  @NonNull
  public final LinearLayout rootRule;

  @NonNull
  public final TextView ruleIndex;

  @NonNull
  public final TextView ruleContent;

  @NonNull
  public final ImageView ruleEdit;

  @NonNull
  public final ImageView ruleDelete;

  private ItemCommunityCreateSocialRuleEditBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootRule, @NonNull TextView ruleIndex, @NonNull TextView ruleContent, @NonNull ImageView ruleEdit, @NonNull ImageView ruleDelete) {
    this.rootView = rootView;
    this.rootRule = rootRule;
    this.ruleIndex = ruleIndex;
    this.ruleContent = ruleContent;
    this.ruleEdit = ruleEdit;
    this.ruleDelete = ruleDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityCreateSocialRuleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityCreateSocialRuleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_community_create_social_rule_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityCreateSocialRuleEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters only for error reporting. If both root_rule and rule_delete are absent, the
      // message names root_rule, the first one checked.
      id = R.id.root_rule;
      LinearLayout rootRule = ViewBindings.findChildViewById(rootView, id);
      if (rootRule == null) {
        break missingId;
      }

      id = R.id.rule_index;
      TextView ruleIndex = ViewBindings.findChildViewById(rootView, id);
      if (ruleIndex == null) {
        break missingId;
      }

      id = R.id.rule_content;
      TextView ruleContent = ViewBindings.findChildViewById(rootView, id);
      if (ruleContent == null) {
        break missingId;
      }

      // Each lookup is typed by its local variable. An ID that belongs to a widget other than an
      // ImageView fails with ClassCastException at the assignment, not with the missing-view
      // error.
      id = R.id.rule_edit;
      ImageView ruleEdit = ViewBindings.findChildViewById(rootView, id);
      if (ruleEdit == null) {
        break missingId;
      }

      id = R.id.rule_delete;
      ImageView ruleDelete = ViewBindings.findChildViewById(rootView, id);
      if (ruleDelete == null) {
        break missingId;
      }

      // The root cast comes last, after all five lookups have succeeded.
      return new ItemCommunityCreateSocialRuleEditBinding((FrameLayout) rootView, rootRule, ruleIndex, ruleContent, ruleEdit, ruleDelete);
    }
    // getResourceName maps the numeric ID back to its name. An ID unknown to these Resources would
    // throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
