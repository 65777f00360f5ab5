/*
 * Wraps R.layout.feedback_text_item, exposing its text and its option view as fields. inflate
 * builds the layout, and bind checks both ids in order, throwing NullPointerException with the
 * name of the first missing view.
 */
package databinding;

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
 * Holds the views of R.layout.feedback_text_item.
 */
public final class FeedbackTextItemBinding implements ViewBinding {

  /**
   * Held as a plain View, so bind passes the root through with no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvFeedbackText;

  @NonNull
  public final View llFeedbackOption;

  private FeedbackTextItemBinding(@NonNull View rootView, @NonNull TextView tvFeedbackText, @NonNull View llFeedbackOption) {
    this.rootView = rootView;
    this.tvFeedbackText = tvFeedbackText;
    this.llFeedbackOption = llFeedbackOption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root is returned with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackTextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the root itself. Attaching below requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.feedback_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_feedback_text;
      TextView tvFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackText == null) {
        break missingId;
      }

      id = R.id.ll_feedback_option;
      // Typed as a plain View, so a widget of any class under this id passes.
      View llFeedbackOption = ViewBindings.findChildViewById(rootView, id);
      if (llFeedbackOption == null) {
        break missingId;
      }

      return new FeedbackTextItemBinding(rootView, tvFeedbackText, llFeedbackOption);
    }
    // Names the id that failed, for example one ending in "id/ll_feedback_option" when only the
    // option view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
