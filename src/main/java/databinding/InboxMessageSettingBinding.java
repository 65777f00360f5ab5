/*
 * Wraps a LinearLayout-rooted settings screen made of a title bar, a ContentContainer and a
 * RecyclerView. The title bar is an embedded layout. bind finds its root by id and hands it to
 * MessageSettingTitleBarBinding.bind, so this binding exposes a nested binding rather than a plain
 * view. Lookups run in field order, and the first absent id is reported through the same exception
 * path as the other views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.inbox_message_setting.
 */
public final class InboxMessageSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the title_bar subtree; its root view is reached through titleBar.getRoot().
   */
  @NonNull
  public final MessageSettingTitleBarBinding titleBar;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this, after the title bar has been bound and the other two views found.
   */
  private InboxMessageSettingBinding(@NonNull LinearLayout rootView, @NonNull MessageSettingTitleBarBinding titleBar, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxMessageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no attach and no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxMessageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.inbox_message_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxMessageSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      // Found as a plain View first, so a missing title bar goes through this method's own error
      // path rather than into the nested bind.
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      // The nested bind runs before content_container and recycler_view are looked up. Any
      // exception it throws propagates from here, and the later lookups never happen.
      MessageSettingTitleBarBinding titleBar = MessageSettingTitleBarBinding.bind(titleBarView);

      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // recycler_view is resolved only below this rootView. InboxMessageSettingGroupBinding uses
      // the same id name, so the lookup can land on a RecyclerView inside a nested group if the
      // subtree search reaches it first.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new InboxMessageSettingBinding((LinearLayout) rootView, titleBar, contentContainer, recyclerView);
    }
    // Example: with title_bar and content_container found but recycler_view absent, the message
    // ends in ":id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
