/*
 * Binds R.layout.ktv_privilege_rule to a LinearLayout root with a close image, a title text and a
 * RecyclerView. Only the three-argument inflate is offered here, so callers always pass a parent
 * (which may be null) and an attach flag. bind maps privilege_rule_close, privilege_rule_title and
 * privilege_rule_list onto ivClose, tvTitle and rvRules, and throws if any of them is absent.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_privilege_rule, the room privileges' rule dialog.
 */
public final class KtvPrivilegeRuleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView rvRules;

  private KtvPrivilegeRuleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull TextView tvTitle, @NonNull RecyclerView rvRules) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.rvRules = rvRules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent with attachToParent false gives a detached root. attachToParent true
   * requires a non-null parent for the addView below.
   */
  @NonNull
  public static KtvPrivilegeRuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ktv_privilege_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvPrivilegeRuleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names here do not match the IDs: ivClose is found under privilege_rule_close, and so
      // on. id records each ID before its lookup, so a missing privilege_rule_title is the one
      // named in the exception and privilege_rule_list is skipped.
      id = R.id.privilege_rule_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.privilege_rule_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.privilege_rule_list;
      RecyclerView rvRules = ViewBindings.findChildViewById(rootView, id);
      if (rvRules == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast needs the root to be a LinearLayout.
      return new KtvPrivilegeRuleBinding((LinearLayout) rootView, ivClose, tvTitle, rvRules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
