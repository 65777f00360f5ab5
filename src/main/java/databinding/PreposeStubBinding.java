/*
 * Binds a FrameLayout-rooted layout with an inner FrameLayout container and a TextView for
 * allowing a permission. bind checks the container first and the text second. It throws for the
 * first one not found, and the root itself must be a FrameLayout for the cast to succeed.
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

/**
 * Holds the views of R.layout.prepose_stub.
 */
public final class PreposeStubBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout child distinct from the root, even though both share the type.
   */
  @NonNull
  public final FrameLayout permissionContainer;

  @NonNull
  public final TextView btAllowPermission;

  private PreposeStubBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout permissionContainer, @NonNull TextView btAllowPermission) {
    this.rootView = rootView;
    this.permissionContainer = permissionContainer;
    this.btAllowPermission = btAllowPermission;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreposeStubBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is detached, and its layout
    // parameters are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreposeStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.prepose_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreposeStubBinding bind(@NonNull View rootView) {
    int id;
    // If permission_container is absent, bt_allow_permission is never looked up and the message
    // names permission_container.
    missingId: {
      id = R.id.permission_container;
      FrameLayout permissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (permissionContainer == null) {
        break missingId;
      }

      id = R.id.bt_allow_permission;
      TextView btAllowPermission = ViewBindings.findChildViewById(rootView, id);
      if (btAllowPermission == null) {
        break missingId;
      }

      // Reached only once both lookups return views.
      return new PreposeStubBinding((FrameLayout) rootView, permissionContainer, btAllowPermission);
    }
    // Runs only after a break, turning the remaining id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
