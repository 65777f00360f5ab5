/*
 * Binds a FrameLayout root to one view, v_gift_renew, found with the root's own findViewById. A
 * missing view throws a NullPointerException whose message spells the ID out as text. The root
 * must be a FrameLayout for the cast to pass.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.online_room_gift_menu.
 */
public final class OnlineRoomGiftMenuBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View vGiftRenew;

  private OnlineRoomGiftMenuBinding(@NonNull FrameLayout rootView, @NonNull View vGiftRenew) {
    this.rootView = rootView;
    this.vGiftRenew = vGiftRenew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineRoomGiftMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_room_gift_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineRoomGiftMenuBinding bind(@NonNull View rootView) {
    // View.findViewById checks the root as well as its children, so the root itself may carry this
    // ID.
    View vGiftRenew = rootView.findViewById(R.id.v_gift_renew);
    if (vGiftRenew == null) {
      // The ID name is written into the message directly, so no resource-name lookup is needed to
      // report it.
      throw new NullPointerException("Missing required view with ID: v_gift_renew");
    }
    return new OnlineRoomGiftMenuBinding((FrameLayout) rootView, vGiftRenew);
  }
}
