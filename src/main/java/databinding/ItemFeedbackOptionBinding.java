/*
 * Binds item_feedback_option, whose root is a TextView. The binding exposes no child fields and
 * carries only the root. inflate optionally attaches the root to parent and hands it to bind,
 * which performs no lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_feedback_option. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemFeedbackOptionBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  private ItemFeedbackOptionBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the TextView as the return value, so bind's cast sees the row
    // itself and not parent.
    View root = inflater.inflate(R.layout.item_feedback_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackOptionBinding bind(@NonNull View rootView) {
    // The cast is the only check. A root that is not a TextView throws ClassCastException, while a
    // null root passes through and is stored as null, since casting null succeeds in Java.
    return new ItemFeedbackOptionBinding((TextView) rootView);
  }
}
