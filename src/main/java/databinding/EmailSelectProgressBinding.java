/*
 * Binds R.layout.email_select_progress, a FrameLayout root with one required FrameLayout child,
 * progress_container. Besides its own inflate, bind is called by EmailSelectActionBinding on the
 * view found under its progress_layout id. In that case, rootView is that included view rather
 * than a freshly inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.email_select_progress: the e-mail action sheet's progress cover.
 */
public final class EmailSelectProgressBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout progressContainer;

  private EmailSelectProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progressContainer) {
    this.rootView = rootView;
    this.progressContainer = progressContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmailSelectProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailSelectProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.email_select_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmailSelectProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_container;
      // Searched for under rootView. This child and the root are both FrameLayouts but are held in
      // separate fields.
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // When called from EmailSelectActionBinding, the view under progress_layout must be a
      // FrameLayout or this cast throws ClassCastException.
      return new EmailSelectProgressBinding((FrameLayout) rootView, progressContainer);
    }
    // Reached only when progress_container is absent, so the message always ends with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
