/*
 * Binds a dialog layout with a LinearLayout root holding a close image, a title text and a
 * LinearLayout container. Three inflate overloads differ only in parent and attach handling, and
 * each ends in bind. bind looks the three children up in order and returns a binding of all of
 * them, or throws naming the first id it could not find.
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
 * Holds the views of R.layout.dialog_priority_review_describe. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogPriorityReviewDescribeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  /**
   * Looked up as a LinearLayout; a view of another type under desc_container makes the generic
   * lookup fail with ClassCastException.
   */
  @NonNull
  public final LinearLayout descContainer;

  private DialogPriorityReviewDescribeBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView titleText, @NonNull LinearLayout descContainer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.descContainer = descContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPriorityReviewDescribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPriorityReviewDescribeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Always attaches, so parent must be non-null, as its annotation states.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static DialogPriorityReviewDescribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root instead of the parent;
    // attaching, when asked, is done just below.
    View root = inflater.inflate(R.layout.dialog_priority_review_describe, parent, false);
    if (attachToParent) {
      // Reached for attachToParent true, from the two-argument overload or a direct call, and
      // requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPriorityReviewDescribeBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so a break leaves it holding the id that was not found.
    int id;
    missingId: {
      id = R.id.close_button;
      // Searches the root's descendants only, not the root view itself.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.desc_container;
      LinearLayout descContainer = ViewBindings.findChildViewById(rootView, id);
      if (descContainer == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a LinearLayout.
      return new DialogPriorityReviewDescribeBinding((LinearLayout) rootView, closeButton, titleText, descContainer);
    }
    // A missing title_text gives Missing required view with ID: <package>:id/title_text;
    // desc_container is then never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
