/*
 * Wraps a room mode switch item tree and exposes its four child views as final fields. Both
 * inflate overloads end in bind. bind looks up each child by id in a fixed order, then either
 * builds the binding or throws, naming the first id it could not find. The binding keeps no other
 * state, so binding the same tree twice gives two wrappers over the same view objects.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.room_mode_switch_item. */
public final class RoomModeSwitchBinding implements ViewBinding {

  /**
   * Root of the layout. It is typed FrameLayout because bind casts the given view to that type,
   * and getRoot returns it unchanged.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final View vTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Only stores references. Every lookup and null check has already happened in bind, so each
   * argument reaching here is a found view.
   */
  private RoomModeSwitchBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBackground, @NonNull View vTag, @NonNull TextView tvName, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.ivBackground = ivBackground;
    this.vTag = vTag;
    this.tvName = tvName;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is never
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomModeSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind must cast. A non-null parent still supplies layout params for that root, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.room_mode_switch_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. With a null parent this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomModeSwitchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it holding the id
    // that was not found. Lookups run top to bottom, so if both v_tag and tv_name are absent, the
    // message names v_tag.
    missingId: {
      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.v_tag;
      View vTag = ViewBindings.findChildViewById(rootView, id);
      if (vTag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout, even when all four children
      // were found.
      return new RoomModeSwitchBinding((FrameLayout) rootView, ivBackground, vTag, tvName, ivSelected);
    }
    // Only reached by a break. getResourceName turns the integer id into its full resource name
    // for the message, and NullPointerException is unchecked, so callers need no throws clause.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
