/*
 * Binds R.layout.role, a FrameLayout holding a plain View and a TextView, into one holder. Only
 * the three-argument inflate exists here, so callers always state the parent and whether to
 * attach. bind then resolves background_view before role_text and throws on the first one that is
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.role: a group member's role label on its tinted background. */
public final class RoleBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as a plain View, so only View methods such as setting visibility or background are
   * available without a cast.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final TextView roleText;

  private RoleBinding(@NonNull FrameLayout rootView, @NonNull View backgroundView,
      @NonNull TextView roleText) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.roleText = roleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }
      id = R.id.role_text;
      TextView roleText = ViewBindings.findChildViewById(rootView, id);
      if (roleText == null) {
        break missingId;
      }
      // The root must be a FrameLayout; any other type makes this cast fail.
      return new RoleBinding((FrameLayout) rootView, backgroundView, roleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
