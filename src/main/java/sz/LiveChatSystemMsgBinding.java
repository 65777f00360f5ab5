package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_chat_system_msg: the live chat's system notice row. */
public final class LiveChatSystemMsgBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView liveRoomChatSysContent;

  private LiveChatSystemMsgBinding(@NonNull FrameLayout rootView, @NonNull TextView liveRoomChatSysContent) {
    this.rootView = rootView;
    this.liveRoomChatSysContent = liveRoomChatSysContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatSystemMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_chat_system_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatSystemMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_room_chat_sys_content;
      TextView liveRoomChatSysContent = ViewBindings.findChildViewById(rootView, id);
      if (liveRoomChatSysContent == null) {
        break missingId;
      }

      return new LiveChatSystemMsgBinding((FrameLayout) rootView, liveRoomChatSysContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
