/*
 * Binds one inflated live_card_status tree to a loading ViewStub and an error view. The
 * three-argument inflate passes the new root to bind. bind needs both children below a FrameLayout
 * root and otherwise throws with the absent id's name. The binding then keeps these references
 * unchanged.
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
import com.lorrenia.livelib.room.view.LiveFeedErrorStatusView;

/** Holds the views of R.layout.live_card_status: the live card's status page: its loading stub and its error view. */
public final class LiveCardStatusBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the stub itself. Once the stub is inflated it leaves the hierarchy, so this field then
   * points at a view no longer in the tree.
   */
  @NonNull
  public final ViewStub liveCardLoadingStub;

  @NonNull
  public final LiveFeedErrorStatusView errorStatusView;

  private LiveCardStatusBinding(@NonNull FrameLayout rootView, @NonNull ViewStub liveCardLoadingStub, @NonNull LiveFeedErrorStatusView errorStatusView) {
    this.rootView = rootView;
    this.liveCardLoadingStub = liveCardLoadingStub;
    this.errorStatusView = errorStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The stub is searched before the error view, so when both are absent the message names
      // live_card_loading_stub.
      id = R.id.live_card_loading_stub;
      ViewStub liveCardLoadingStub = ViewBindings.findChildViewById(rootView, id);
      if (liveCardLoadingStub == null) {
        break missingId;
      }

      id = R.id.error_status_view;
      LiveFeedErrorStatusView errorStatusView = ViewBindings.findChildViewById(rootView, id);
      if (errorStatusView == null) {
        break missingId;
      }

      return new LiveCardStatusBinding((FrameLayout) rootView, liveCardLoadingStub, errorStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
