/*
 * Gives typed access to a feedback option row's text and its container view, both found by id
 * under the inflated root. inflate builds the tree and passes its root to bind, which throws if
 * either child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.feedback_option_item.
 */
public final class FeedbackOptionItemBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvFeedbackOption;

  /**
   * Typed as a plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View llFeedbackOption;

  private FeedbackOptionItemBinding(@NonNull View rootView, @NonNull TextView tvFeedbackOption, @NonNull View llFeedbackOption) {
    this.rootView = rootView;
    this.tvFeedbackOption = tvFeedbackOption;
    this.llFeedbackOption = llFeedbackOption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackOptionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand after inflating so bind receives the item root, not the parent;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feedback_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackOptionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the exception after the block names the view that was
    // missing.
    missingId: {
      id = R.id.tv_feedback_option;
      TextView tvFeedbackOption = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackOption == null) {
        break missingId;
      }

      id = R.id.ll_feedback_option;
      View llFeedbackOption = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackOption == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any root view type is accepted.
      return new FeedbackOptionItemBinding(rootView, tvFeedbackOption, llFeedbackOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
