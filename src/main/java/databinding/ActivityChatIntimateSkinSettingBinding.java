/*
 * Binds activity_chat_intimate_skin_setting: a LinearLayout root holding a title bar, which gets
 * its own ChatSkinTitleBarBinding, and a FrameLayout container. Both inflate overloads end in
 * bind, which resolves the two children in a fixed order and builds the object only when both are
 * found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_chat_intimate_skin_setting.
 */
public final class ActivityChatIntimateSkinSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatSkinTitleBarBinding titleBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityChatIntimateSkinSettingBinding(@NonNull LinearLayout rootView, @NonNull ChatSkinTitleBarBinding titleBar, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatIntimateSkinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatIntimateSkinSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false returns this layout's root, not the parent; the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.activity_chat_intimate_skin_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatIntimateSkinSettingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being tried, so a break leaves the missing one for the message below;
    // if fragment_container is absent, the title bar has already been bound and the message names
    // R.id.fragment_container in package:id/name form.
    missingId: {
      id = R.id.title_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // Whatever ChatSkinTitleBarBinding.bind throws for the nested view propagates out of this
      // method unchanged.
      ChatSkinTitleBarBinding titleBar = ChatSkinTitleBarBinding.bind(titleBarView);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ActivityChatIntimateSkinSettingBinding((LinearLayout) rootView, titleBar, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
