/*
 * Binds one inflated live_house_follow_room_guide tree to its single ViewStub. inflate creates the
 * tree and defers to bind. bind looks the stub up directly and, if it is absent, throws with a
 * fixed message that names the layout rather than the id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_house_follow_room_guide (the live house's follow-the-room guide, LiveHouseFollowRoomGuideView). */
public final class LiveHouseFollowRoomGuideBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * After the stub is inflated it is no longer in the hierarchy, so this reference then points at
   * a detached view.
   */
  @NonNull
  public final ViewStub viewStubLayout;

  private LiveHouseFollowRoomGuideBinding(@NonNull FrameLayout rootView, @NonNull ViewStub viewStubLayout) {
    this.rootView = rootView;
    this.viewStubLayout = viewStubLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseFollowRoomGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_house_follow_room_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHouseFollowRoomGuideBinding bind(@NonNull View rootView) {
    ViewStub viewStubLayout = ViewBindings.findChildViewById(rootView, R.id.view_stub_layout);
    if (viewStubLayout == null) {
      throw new NullPointerException("Missing required view in live_house_follow_room_guide");
    }
    // The root must be a FrameLayout. Another root type fails in this cast with
    // ClassCastException, not with the NullPointerException above.
    return new LiveHouseFollowRoomGuideBinding((FrameLayout) rootView, viewStubLayout);
  }
}
