/*
 * Wraps the view tree of a layout rooted at a FrameLayout and exposes four children as typed
 * fields. The one-argument inflate delegates to the three-argument one with no parent. That method
 * inflates the tree, attaches it if asked, and then calls bind. bind checks the children in
 * declaration order and throws on the first one missing, naming its ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import org.libpag.PAGView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_house_timer.
 */
public final class LiveHouseTimerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTimerBg;

  @NonNull
  public final PAGView timerClockAnim;

  @NonNull
  public final TextView tvTimerState;

  @NonNull
  public final TextView tvTimer;

  private LiveHouseTimerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTimerBg, @NonNull PAGView timerClockAnim, @NonNull TextView tvTimerState, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.ivTimerBg = ivTimerBg;
    this.timerClockAnim = timerClockAnim;
    this.tvTimerState = tvTimerState;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params derived from a container and is not
    // attached, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveHouseTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attachment to the addView call below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.live_house_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHouseTimerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break reports exactly the child that failed, and
    // the children after it are never searched. For instance, a missing tv_timer_state stops the
    // search before tv_timer is tried.
    missingId: {
      id = R.id.iv_timer_bg;
      ImageView ivTimerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTimerBg == null) {
        break missingId;
      }

      id = R.id.timer_clock_anim;
      PAGView timerClockAnim = ViewBindings.findChildViewById(rootView, id);
      if (timerClockAnim == null) {
        break missingId;
      }

      id = R.id.tv_timer_state;
      TextView tvTimerState = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerState == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the root to be a
      // FrameLayout.
      return new LiveHouseTimerBinding((FrameLayout) rootView, ivTimerBg, timerClockAnim, tvTimerState, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
