/*
 * Wraps the view tree of a layout rooted at a FrameLayout and exposes four children as typed
 * fields. inflate builds the tree, adds it to a parent if asked, and then passes the root to bind.
 * bind finds each child by ID in a fixed order. It stops at the first child that is absent and
 * throws an exception that names that ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_house_show_state.
 */
public final class LiveHouseShowStateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLiveHouseClock;

  @NonNull
  public final LinearLayout liveHouseShowNotStartLayout;

  @NonNull
  public final TextView tvLiveHouseShowNotStartTime;

  @NonNull
  public final TextView tvLiveHouseShowStateTips;

  private LiveHouseShowStateBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLiveHouseClock, @NonNull LinearLayout liveHouseShowNotStartLayout, @NonNull TextView tvLiveHouseShowNotStartTime, @NonNull TextView tvLiveHouseShowStateTips) {
    this.rootView = rootView;
    this.ivLiveHouseClock = ivLiveHouseClock;
    this.liveHouseShowNotStartLayout = liveHouseShowNotStartLayout;
    this.tvLiveHouseShowNotStartTime = tvLiveHouseShowNotStartTime;
    this.tvLiveHouseShowStateTips = tvLiveHouseShowStateTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseShowStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it. Attachment happens below through addView, which keeps those params.
    View root = inflater.inflate(R.layout.live_house_show_state, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHouseShowStateBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still identifies the child that
    // was missing.
    int id;
    // Each break leaves this block, skips the constructor and lands on the throw below. Example:
    // if the clock image and the layout are found but tv_live_house_show_not_start_time is not, id
    // holds that ID at the third break, and the message carries its resource name.
    missingId: {
      id = R.id.iv_live_house_clock;
      ImageView ivLiveHouseClock = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveHouseClock == null) {
        break missingId;
      }

      id = R.id.live_house_show_not_start_layout;
      LinearLayout liveHouseShowNotStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveHouseShowNotStartLayout == null) {
        break missingId;
      }

      id = R.id.tv_live_house_show_not_start_time;
      TextView tvLiveHouseShowNotStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveHouseShowNotStartTime == null) {
        break missingId;
      }

      id = R.id.tv_live_house_show_state_tips;
      TextView tvLiveHouseShowStateTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveHouseShowStateTips == null) {
        break missingId;
      }

      return new LiveHouseShowStateBinding((FrameLayout) rootView, ivLiveHouseClock, liveHouseShowNotStartLayout, tvLiveHouseShowNotStartTime, tvLiveHouseShowStateTips);
    }
    // getResourceName turns the numeric ID into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
