/*
 * Wraps the live room audience layout, whose root is itself the pages container. Both the root and
 * liveRoomPages therefore refer to the same FrameLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.live_room_audience: the frame of the live room's pages. */
public final class LiveRoomAudienceBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout liveRoomPages;

  private LiveRoomAudienceBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout liveRoomPages) {
    this.rootView = rootView;
    this.liveRoomPages = liveRoomPages;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is false so the returned view is the layout root, which bind checks by its own
   * id. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static LiveRoomAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_room_audience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRoomAudienceBinding bind(@NonNull View rootView) {
    // The id check is done on the root itself, not through a child lookup, because the pages
    // container is the root. Any root with another id is refused with a NullPointerException.
    if (rootView.getId() != R.id.live_room_pages) {
      throw new NullPointerException("Missing required view in live_room_audience");
    }
    // The same object is passed twice, so root and liveRoomPages are one view and changes through
    // either field affect both.
    return new LiveRoomAudienceBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
