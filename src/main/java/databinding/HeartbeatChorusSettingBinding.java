/*
 * Binds the heartbeat_chorus_setting layout, whose LinearLayout root holds a close ImageView and a
 * SwitchCompat. Callers inflate it through either overload or call bind on an existing view. In
 * every path bind checks both children before any object is built, so no binding with an unset
 * field is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Holds the views of R.layout.heartbeat_chorus_setting: the heartbeat chorus settings sheet (HeartbeatChorusSettingDialog). */
public final class HeartbeatChorusSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final SwitchCompat switchButton;

  private HeartbeatChorusSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull SwitchCompat switchButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.switchButton = switchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatChorusSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; a given parent only supplies layout params. addView below
    // attaches the root, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.heartbeat_chorus_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The switch is looked up only after the close button is found, so when both are absent the
      // error names close_button.
      id = R.id.switch_button;
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }
      return new HeartbeatChorusSettingBinding((LinearLayout) rootView, closeButton, switchButton);
    }
    // The message carries the resource name for id, not the raw integer. The exception thrown is a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
