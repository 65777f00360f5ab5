/*
 * Wraps the live card chat layout, whose one required child is a LiveRoomChatView found by id.
 * bind throws a NullPointerException naming the id if the view is missing. Otherwise it casts the
 * root to FrameLayout and builds the binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.livelib.R;
import com.lorrenia.livelib.room.view.LiveRoomChatView;

/** Holds the views of R.layout.live_card_chat: the live card's chat view. */
public final class LiveCardChatBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveRoomChatView chatView;

  private LiveCardChatBinding(@NonNull FrameLayout rootView, @NonNull LiveRoomChatView chatView) {
    this.rootView = rootView;
    this.chatView = chatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here. Inflating with attachToRoot false returns the layout
   * root, and a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static LiveCardChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardChatBinding bind(@NonNull View rootView) {
    int id = R.id.chat_view;
    // The lookup casts to the custom LiveRoomChatView type. A view with this id but another class
    // throws ClassCastException here rather than failing the null check.
    LiveRoomChatView chatView = ViewBindings.findChildViewById(rootView, id);
    if (chatView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast comes after the child check, so a missing chat view is reported before a wrong
    // root type would be.
    return new LiveCardChatBinding((FrameLayout) rootView, chatView);
  }
}
