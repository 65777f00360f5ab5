/*
 * Binds the notification_permission_guide layout: a LinearLayout root with a title TextView and
 * two TextViews named btnNotNow and btnTurnOn. The one-argument inflate delegates to the
 * three-argument one with no parent, and both reach bind. bind resolves the three ids in order and
 * throws a NullPointerException naming the first one missing. The binding sets no text and no
 * listeners.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.notification_permission_guide. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class NotificationPermissionGuideBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnNotNow;

  @NonNull
  public final TextView btnTurnOn;

  /**
   * Private and called only from bind, so all three TextViews are non-null whenever an instance
   * exists.
   */
  private NotificationPermissionGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView btnNotNow, @NonNull TextView btnTurnOn) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnNotNow = btnNotNow;
    this.btnTurnOn = btnTurnOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes inflate return the layout root. Attaching is done separately and only on
    // request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.notification_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, the root's layout_ attributes yield no layout params and
    // nothing is added to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPermissionGuideBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error message. If both btn_not_now and btn_turn_on are missing,
    // the exception names btn_not_now because it is checked first.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_not_now;
      TextView btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.btn_turn_on;
      TextView btnTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type throws
      // ClassCastException.
      return new NotificationPermissionGuideBinding((LinearLayout) rootView, tvTitle, btnNotNow, btnTurnOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
