/*
 * Wraps a LinearLayout-rooted group with a title TextView and a RecyclerView. inflate wraps layout
 * inflation around bind. bind needs both ids below the given root and throws for the first one
 * that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.inbox_message_setting_group.
 */
public final class InboxMessageSettingGroupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Reached only from bind, with both views found.
   */
  private InboxMessageSettingGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxMessageSettingGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no parent LayoutParams are built.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxMessageSettingGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation makes root the group's own LinearLayout, which bind casts.
    View root = inflater.inflate(R.layout.inbox_message_setting_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxMessageSettingGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_text;
      // title_text is checked before recycler_view, so if both are absent the message names
      // title_text.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new InboxMessageSettingGroupBinding((LinearLayout) rootView, titleText, recyclerView);
    }
    // Turns the failing id into its package:type/entry name. For example, a missing recycler_view
    // yields a message ending in ":id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
