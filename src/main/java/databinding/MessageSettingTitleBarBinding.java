/*
 * Wraps a RelativeLayout-rooted bar that holds an image and two text views. Instances come from
 * bind, called directly or through either inflate overload. bind resolves the three children in
 * order and throws a NullPointerException naming the first missing ID, so a returned binding never
 * carries a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.message_setting_title_bar.
 */
public final class MessageSettingTitleBarBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  /**
   * Typed TextView, so a layout that puts an image or other non-text view under right_view fails
   * in bind with ClassCastException.
   */
  @NonNull
  public final TextView rightView;

  private MessageSettingTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull TextView rightView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.rightView = rightView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSettingTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into layout params; the
    // caller supplies them when it adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageSettingTitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent is used only for layout params here. The actual attach, if requested, is
    // the addView call below.
    View root = inflater.inflate(R.layout.message_setting_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSettingTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the throw, with id
    // still set to the failed lookup.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.right_view;
      TextView rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // The RelativeLayout cast requires the root passed to bind to be that class or a subclass of
      // it.
      return new MessageSettingTitleBarBinding((RelativeLayout) rootView, backButton, titleText, rightView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
