/*
 * Gives typed access to the six child views of the social rule choose layout and to its
 * LinearLayout root. They form two parallel groups, one for forbidden rules and one for promoted
 * rules, each made of a layout, a RecyclerView and a TextView. inflate builds the tree and bind
 * resolves the children in field order, throwing a NullPointerException naming the first missing
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_create_social_rule_choose. The rules of the community create page (CommunityCreateSocialRuleChooseView): the rules it forbids and the rules it promotes, each with its list and its add button.
 */
public final class CommunityCreateSocialRuleChooseBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound separately from the list and add control it contains; each is found by its own lookup
   * from the root.
   */
  @NonNull
  public final LinearLayout forbidRuleLayout;

  @NonNull
  public final RecyclerView forbidRuleList;

  /**
   * Typed as TextView, so the view under this id must be a TextView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView forbidAddContainer;

  @NonNull
  public final LinearLayout promoteRuleLayout;

  @NonNull
  public final RecyclerView promoteRuleList;

  @NonNull
  public final TextView promoteAddContainer;

  private CommunityCreateSocialRuleChooseBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout forbidRuleLayout, @NonNull RecyclerView forbidRuleList, @NonNull TextView forbidAddContainer, @NonNull LinearLayout promoteRuleLayout, @NonNull RecyclerView promoteRuleList, @NonNull TextView promoteAddContainer) {
    this.rootView = rootView;
    this.forbidRuleLayout = forbidRuleLayout;
    this.forbidRuleList = forbidRuleList;
    this.forbidAddContainer = forbidAddContainer;
    this.promoteRuleLayout = promoteRuleLayout;
    this.promoteRuleList = promoteRuleList;
    this.promoteAddContainer = promoteAddContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialRuleChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is returned free-standing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialRuleChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below because an attaching inflate returns the parent, not the
    // root bind needs.
    View root = inflater.inflate(R.layout.community_create_social_rule_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialRuleChooseBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup so that, after a break, it names the first view that could
    // not be found.
    missingId: {
      id = R.id.forbid_rule_layout;
      LinearLayout forbidRuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (forbidRuleLayout == null) {
        break missingId;
      }

      id = R.id.forbid_rule_list;
      RecyclerView forbidRuleList = ViewBindings.findChildViewById(rootView, id);
      if (forbidRuleList == null) {
        break missingId;
      }

      id = R.id.forbid_add_container;
      TextView forbidAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (forbidAddContainer == null) {
        break missingId;
      }

      id = R.id.promote_rule_layout;
      LinearLayout promoteRuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoteRuleLayout == null) {
        break missingId;
      }

      id = R.id.promote_rule_list;
      RecyclerView promoteRuleList = ViewBindings.findChildViewById(rootView, id);
      if (promoteRuleList == null) {
        break missingId;
      }

      id = R.id.promote_add_container;
      TextView promoteAddContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoteAddContainer == null) {
        break missingId;
      }

      // Forbid and promote views share types pairwise, so swapping a pair of arguments here would
      // compile yet bind the wrong group; the root must also be a LinearLayout for the cast.
      return new CommunityCreateSocialRuleChooseBinding((LinearLayout) rootView, forbidRuleLayout, forbidRuleList, forbidAddContainer, promoteRuleLayout, promoteRuleList, promoteAddContainer);
    }
    // Reached only by a break; the id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
