/*
 * Gives typed access to the report page layout: an included head view and two text rows. bind
 * finds the three children in order below the root and throws with the first missing id. Otherwise
 * it casts the root to LinearLayout. inflate builds the tree first.
 */
package app.binding;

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
 * Holds the views of R.layout.report_fragment: the person report page's head, its reasons row and its guidelines row.
 */
public final class ReportFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * includeHead is kept as a plain View with no binding of its own, so callers must look up the
   * head's children themselves.
   */
  @NonNull
  public final View includeHead;
  @NonNull
  public final TextView reasonItem;
  @NonNull
  public final TextView policyItem;

  private ReportFragmentBinding(@NonNull LinearLayout rootView, @NonNull View includeHead, @NonNull TextView reasonItem, @NonNull TextView policyItem) {
    this.rootView = rootView;
    this.includeHead = includeHead;
    this.reasonItem = reasonItem;
    this.policyItem = policyItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself, which bind then searches; the addView call
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.report_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so after a break the thrown message names the view that was
    // not found.
    missingId: {
      id = R.id.include_head;
      View includeHead = ViewBindings.findChildViewById(rootView, id);
      if (includeHead == null) {
        break missingId;
      }

      id = R.id.reason_item;
      TextView reasonItem = ViewBindings.findChildViewById(rootView, id);
      if (reasonItem == null) {
        break missingId;
      }

      id = R.id.policy_item;
      TextView policyItem = ViewBindings.findChildViewById(rootView, id);
      if (policyItem == null) {
        break missingId;
      }

      return new ReportFragmentBinding((LinearLayout) rootView, includeHead, reasonItem, policyItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
