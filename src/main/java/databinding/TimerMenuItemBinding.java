/*
 * Binds a timer menu entry made of an icon and a time label inside a FrameLayout root. Both
 * inflate overloads reach bind, the one-argument form with a null parent and no attachment. bind
 * looks up the icon and then the time label, and throws with the resource name of whichever is
 * missing first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.timer_menu_item.
 */
public final class TimerMenuItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTime;

  private TimerMenuItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivIcon, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimerMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false; attachment, when asked for, happens through addView on a
    // parent that must then be non-null.
    View root = inflater.inflate(R.layout.timer_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimerMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout with iv_icon but no tv_time leaves id at R.id.tv_time when the break
    // fires, so the message ends with that view's resource name.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a FrameLayout raises
      // ClassCastException here.
      return new TimerMenuItemBinding((FrameLayout) rootView, ivIcon, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
