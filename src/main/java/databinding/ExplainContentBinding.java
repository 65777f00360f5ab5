/*
 * Binds R.layout.explain_content, whose root is itself the TextView. rootView and tvContent are
 * therefore the same object, and no child lookup is made.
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
 * Holds the views of R.layout.explain_content.
 */
public final class ExplainContentBinding implements ViewBinding {

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private ExplainContentBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExplainContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExplainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.explain_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExplainContentBinding bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail with a NullPointerException whose message is
    // rootView, before any cast is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The same reference is passed for both fields. A root that is not a TextView throws
    // ClassCastException at this cast.
    return new ExplainContentBinding((TextView) rootView, (TextView) rootView);
  }
}
