/*
 * Binds layout_login_button_control_item, whose root view is itself the OutsideLoginElement. bind
 * does no id lookup. It casts the root and stores the same object as both rootView and
 * loginButton, so getRoot and loginButton always return one instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.feature.login.entrance.element.OutsideLoginElement;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.layout_login_button_control_item.
 */
public final class LayoutLoginButtonControlItemBinding implements ViewBinding {

  @NonNull
  private final OutsideLoginElement rootView;

  @NonNull
  public final OutsideLoginElement loginButton;

  private LayoutLoginButtonControlItemBinding(@NonNull OutsideLoginElement rootView, @NonNull OutsideLoginElement loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public OutsideLoginElement getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginButtonControlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginButtonControlItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; when asked, the element is added to parent by addView, which needs
    // parent non-null.
    View root = inflater.inflate(R.layout.layout_login_button_control_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginButtonControlItemBinding bind(@NonNull View rootView) {
    // Explicit check so a null root fails with a message naming rootView, before the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be an OutsideLoginElement or this cast throws ClassCastException; no child of
    // it is searched.
    OutsideLoginElement loginButton = (OutsideLoginElement) rootView;
    return new LayoutLoginButtonControlItemBinding(loginButton, loginButton);
  }
}
