/*
 * Inflates or wraps the item_trend_rule layout and resolves its title TextView and help ImageView
 * once, so callers read fields instead of searching the tree again. Both inflate overloads funnel
 * into bind, which returns a binding only when both views are found and otherwise throws, naming
 * the first absent id.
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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_trend_rule: a billboard's title with the help icon that shows its rules.
 */
public final class ItemTrendRuleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivHelp;

  private ItemTrendRuleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView ivHelp) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.ivHelp = ivHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is done by addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_trend_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendRuleBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means a lookup failed; id still holds the failing id because it
    // is assigned before each search.
    missingId: {
      id = R.id.tv_title;
      // Searches the root's descendants, not the root itself; tv_title is checked first, so it is
      // the one reported if both ids are absent.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemTrendRuleBinding((LinearLayout) rootView, tvTitle, ivHelp);
    }
    // Turns the numeric id into its resource name, so a missing tv_title gives a message ending in
    // ":id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
