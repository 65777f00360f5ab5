/*
 * Wraps a LinearLayout-rooted settings row with an icon, a title, a platform Switch and an arrow
 * ImageView. Both inflate overloads lead to bind, which resolves the four ids in field order. On
 * the first absent id, bind throws a NullPointerException naming that id, so a returned row always
 * has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.inbox_message_setting_item.
 */
public final class InboxMessageSettingItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleText;

  /**
   * This is android.widget.Switch. A view under switch_button of an unrelated switch class fails
   * at lookup with ClassCastException.
   */
  @NonNull
  public final Switch switchButton;

  @NonNull
  public final ImageView arrowView;

  /**
   * Only bind calls this, after all four lookups succeed.
   */
  private InboxMessageSettingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleText, @NonNull Switch switchButton, @NonNull ImageView arrowView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.switchButton = switchButton;
    this.arrowView = arrowView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxMessageSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the row has no LayoutParams until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxMessageSettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the returned view is the row's own root, as bind expects.
    View root = inflater.inflate(R.layout.inbox_message_setting_item, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxMessageSettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_text;
      // title_text shares its name with the group layout's id. The search stays within this row's
      // rootView, so only the row's own title is picked up.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.switch_button;
      Switch switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.arrow_view;
      ImageView arrowView = ViewBindings.findChildViewById(rootView, id);
      if (arrowView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new InboxMessageSettingItemBinding((LinearLayout) rootView, iconView, titleText, switchButton, arrowView);
    }
    // Example: with icon_view, title_text and switch_button found but arrow_view absent, the
    // message ends in ":id/arrow_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
