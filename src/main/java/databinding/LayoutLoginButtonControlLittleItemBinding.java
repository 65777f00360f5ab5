/*
 * Binds layout_login_button_control_little_item: a FrameLayout root wrapping one required
 * MorewayLoginElement under login_button. Here the button is a child found below the root. This
 * differs from the item binding, where the root itself is the button. inflate builds the tree
 * unattached, optionally adds it to a parent, and then calls bind.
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
import com.lorrenia.quasato.feature.login.entrance.element.MorewayLoginElement;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.layout_login_button_control_little_item.
 */
public final class LayoutLoginButtonControlLittleItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MorewayLoginElement loginButton;

  private LayoutLoginButtonControlLittleItemBinding(@NonNull FrameLayout rootView, @NonNull MorewayLoginElement loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginButtonControlLittleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container LayoutParams
    // from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginButtonControlLittleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached; with attachToParent true the root is added through addView below, which
    // fails for a null parent.
    View root = inflater.inflate(R.layout.layout_login_button_control_little_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginButtonControlLittleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only login_button is required, so it is the only id the exception can name. A root that
      // has no such descendant makes bind throw, even a root that is itself a MorewayLoginElement.
      id = R.id.login_button;
      MorewayLoginElement loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new LayoutLoginButtonControlLittleItemBinding((FrameLayout) rootView, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
