/*
 * Binds the chat_notification_permission layout. inflate creates the LinearLayout tree, and bind
 * finds the bell ImageView and the message TextView inside it, returning a holder with the root
 * and both views. The lookups run in a fixed order, and the first view not found stops bind with
 * an exception that names that view's id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chat_notification_permission.
 */
public final class ChatNotificationPermissionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBell;

  @NonNull
  public final TextView tvMessage;

  private ChatNotificationPermissionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBell, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivBell = ivBell;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout_ attributes on the XML root are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatNotificationPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_notification_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatNotificationPermissionBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break, it identifies exactly which
    // required view was missing.
    int id;
    missingId: {
      id = R.id.iv_bell;
      ImageView ivBell = ViewBindings.findChildViewById(rootView, id);
      if (ivBell == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ChatNotificationPermissionBinding((LinearLayout) rootView, ivBell, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
