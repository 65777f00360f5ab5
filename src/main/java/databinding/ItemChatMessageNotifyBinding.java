/*
 * Wraps a row inflated from item_chat_message_notify and keeps a container LinearLayout and two
 * text views, content and enter, as final fields. inflate builds the row, attaches it only when
 * asked and calls bind. bind fetches live_room_chat_sys_container, live_room_chat_sys_content and
 * enter in that order. It throws a NullPointerException naming the first missing id, so no partly
 * filled binding exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.item_chat_message_notify: the live chat's notify row (a message with its jump button). */
public final class ItemChatMessageNotifyBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The view at this id must be a LinearLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout liveRoomChatSysContainer;

  @NonNull
  public final TextView liveRoomChatSysContent;

  @NonNull
  public final TextView enter;

  private ItemChatMessageNotifyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout liveRoomChatSysContainer, @NonNull TextView liveRoomChatSysContent, @NonNull TextView enter) {
    this.rootView = rootView;
    this.liveRoomChatSysContainer = liveRoomChatSysContainer;
    this.liveRoomChatSysContent = liveRoomChatSysContent;
    this.enter = enter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the step below, and a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_chat_message_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageNotifyBinding bind(@NonNull View rootView) {
    int id;
    // If more than one view is absent, only the first in lookup order is named, and the rest
    // surface once it is restored.
    missingId: {
      id = R.id.live_room_chat_sys_container;
      LinearLayout liveRoomChatSysContainer = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomChatSysContainer == null) {
        break missingId;
      }

      id = R.id.live_room_chat_sys_content;
      TextView liveRoomChatSysContent = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomChatSysContent == null) {
        break missingId;
      }

      id = R.id.enter;
      TextView enter = ViewBindings.findChildViewById(rootView, id);
      if (enter == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root.
      return new ItemChatMessageNotifyBinding((FrameLayout) rootView, liveRoomChatSysContainer, liveRoomChatSysContent, enter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
