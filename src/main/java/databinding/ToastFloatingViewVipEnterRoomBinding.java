/*
 * Wraps the toast_floating_view_vip_enter_room layout, whose LinearLayout root holds one TextView,
 * tvContent. The no-parent inflate delegates to the three-argument one, which inflates, optionally
 * attaches and calls bind. bind is also the entry point for a view inflated elsewhere.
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

/** Holds the views of R.layout.toast_floating_view_vip_enter_room. */
public final class ToastFloatingViewVipEnterRoomBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private ToastFloatingViewVipEnterRoomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the layout's root gets no layout params from its XML; a container that adds
   * it later supplies default ones.
   */
  @NonNull
  public static ToastFloatingViewVipEnterRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastFloatingViewVipEnterRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_floating_view_vip_enter_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastFloatingViewVipEnterRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If no child has this ID, the break skips the constructor and id is turned into a resource
      // name for the exception.
      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // ClassCastException here if the layout's root is not a LinearLayout.
      return new ToastFloatingViewVipEnterRoomBinding((LinearLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
