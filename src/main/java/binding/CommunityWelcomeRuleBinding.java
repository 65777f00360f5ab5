/*
 * Binds R.layout.community_welcome_rule: a LinearLayout root with a RecyclerView of rules and a
 * title text. inflate builds the tree and calls bind. bind finds rv_rules, then txt_title, and
 * throws NullPointerException naming the first one missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_welcome_rule.
 */
public final class CommunityWelcomeRuleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRules;

  @NonNull
  public final TextView txtTitle;

  private CommunityWelcomeRuleBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRules, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.rvRules = rvRules;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityWelcomeRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityWelcomeRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.community_welcome_rule, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityWelcomeRuleBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failed view; for example, with rv_rules found but txt_title
    // missing, the message names id/txt_title.
    missingId: {
      id = R.id.rv_rules;
      RecyclerView rvRules = ViewBindings.findChildViewById(rootView, id);
      if (rvRules == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new CommunityWelcomeRuleBinding((LinearLayout) rootView, rvRules, txtTitle);
    }
    // getResourceName gives the readable package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
