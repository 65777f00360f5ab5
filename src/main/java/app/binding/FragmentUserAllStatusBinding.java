/*
 * Binds the fragment_user_all_status layout, a FrameLayout root containing one FrameLayout with id
 * root_container. Both inflate overloads funnel into bind. bind throws a NullPointerException
 * naming root_container if that child is absent, and otherwise exposes both the root and the inner
 * container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

public final class FragmentUserAllStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContainer;

  private FragmentUserAllStatusBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAllStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAllStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the root is added to a non-null parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_user_all_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAllStatusBinding bind(@NonNull View rootView) {
    // With one required view there is no labeled block or id variable, and the constant is used
    // directly for both the lookup and the message. root_container must be a descendant of the
    // root, not the root itself.
    FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, R.id.root_container);
    if (rootContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.root_container);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to FrameLayout only after root_container is found, so a wrong root type
    // surfaces as ClassCastException here.
    return new FragmentUserAllStatusBinding((FrameLayout) rootView, rootContainer);
  }
}
