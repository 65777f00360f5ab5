/*
 * Binds a merge layout whose views are inflated straight into a caller's parent, and that parent
 * becomes the binding's root. bind finds seven required children in a fixed order inside a
 * labelled block. A missing one breaks out with id set to it, and the code after the block throws
 * with its resource name. No inflate overload works without a parent, since a merge layout has no
 * root of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.call_stone_view, a merge layout inflated into its parent.
 */
public final class CallStoneBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView callStoneButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final View toggleButton;

  @NonNull
  public final View toggleBackground;

  private CallStoneBinding(@NonNull View rootView, @NonNull TextView titleText, @NonNull TextView countText, @NonNull ImageView iconImage, @NonNull TextView callStoneButton, @NonNull ImageView closeButton, @NonNull View toggleButton, @NonNull View toggleBackground) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.countText = countText;
    this.iconImage = iconImage;
    this.callStoneButton = callStoneButton;
    this.closeButton = closeButton;
    this.toggleButton = toggleButton;
    this.toggleBackground = toggleBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CallStoneBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This overload attaches to parent, as a merge layout requires, so the inflated views become
    // parent's children.
    inflater.inflate(R.layout.call_stone_view, parent);
    // The parent itself is bound, so the lookups search all of its children, including views it
    // held before this inflate.
    return bind(parent);
  }

  @NonNull
  public static CallStoneBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.call_stone_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.call_stone_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }
      id = R.id.call_stone_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }
      id = R.id.call_stone_button;
      TextView callStoneButton = ViewBindings.findChildViewById(rootView, id);
      if (callStoneButton == null) {
        break missingId;
      }
      id = R.id.call_stone_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.call_stone_toggle;
      // The toggle views are kept as plain View, so any view type under these ids satisfies the
      // lookup.
      View toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }
      id = R.id.call_stone_toggle_bg;
      View toggleBackground = ViewBindings.findChildViewById(rootView, id);
      if (toggleBackground == null) {
        break missingId;
      }
      return new CallStoneBinding(rootView, titleText, countText, iconImage, callStoneButton, closeButton, toggleButton, toggleBackground);
    }
    // For example, if every view but call_stone_toggle_bg is found, id here is
    // R.id.call_stone_toggle_bg, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
