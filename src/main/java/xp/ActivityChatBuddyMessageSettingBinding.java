/*
 * Binds the chat buddy message setting layout to typed fields. The inflate methods build the view
 * tree. The bind method then looks up the close button, the setting checkbox and the loading
 * spinner by id, and throws if any of them is absent. The root is returned by getRoot.
 */
package xp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_chat_buddy_message_setting.
 */
public final class ActivityChatBuddyMessageSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CheckBox cbSetting;

  @NonNull
  public final ProgressBar stLoadingView;

  private ActivityChatBuddyMessageSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull CheckBox cbSetting, @NonNull ProgressBar stLoadingView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cbSetting = cbSetting;
    this.stLoadingView = stLoadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays unattached.
   */
  @NonNull
  public static ActivityChatBuddyMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBuddyMessageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding afterwards lets the parent's layout params apply while bind
    // always gets the layout's own root; attachToParent true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_chat_buddy_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBuddyMessageSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so leaving the block early keeps id naming the first
    // absent view; later views are not looked up.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.cb_setting;
      CheckBox cbSetting = ViewBindings.findChildViewById(rootView, id);
      if (cbSetting == null) {
        break missingId;
      }

      id = R.id.st_loading_view;
      ProgressBar stLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (stLoadingView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout.
      return new ActivityChatBuddyMessageSettingBinding((LinearLayout) rootView, btnClose, cbSetting, stLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
