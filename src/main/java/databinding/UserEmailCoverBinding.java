/*
 * Wraps an inflated user_email_cover layout, whose root must be a FrameLayout, together with its
 * one required child, coverView. Both inflate overloads end in bind, which looks the child up and
 * only then builds the holder, so every instance has non-null views.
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
 * Holds the views of R.layout.user_email_cover: the e-mail page's cover while a request runs.
 */
public final class UserEmailCoverBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View coverView;

  private UserEmailCoverBinding(@NonNull FrameLayout rootView, @NonNull View coverView) {
    this.rootView = rootView;
    this.coverView = coverView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserEmailCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserEmailCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params for the
    // root. Attaching is then done by addView, and passing true with a null parent throws there.
    View root = inflater.inflate(R.layout.user_email_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserEmailCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      return new UserEmailCoverBinding((FrameLayout) rootView, coverView);
    }
    // id still holds the lookup that failed, so the message names it, for example
    // <package>:id/cover_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
