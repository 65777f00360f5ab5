/*
 * Binds a FrameLayout-rooted row with a status text and an action text. The one-argument inflate
 * delegates with no parent, the three-argument form inflates and optionally attaches, and bind
 * checks the two children in order before building the binding.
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
 * Holds the views of R.layout.system_item.
 */
public final class SystemItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvAction;

  private SystemItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tvStatus, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.tvStatus = tvStatus;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SystemItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false lets parent supply layout params without attaching; addView attaches
    // only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.system_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when tv_action is missing the error reports tv_action,
    // while a missing tv_status stops the lookup before tv_action is tried.
    missingId: {
      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SystemItemBinding((FrameLayout) rootView, tvStatus, tvAction);
    }
    // getResourceName turns the remembered id into its qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
