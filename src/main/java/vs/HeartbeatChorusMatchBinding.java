/*
 * Gives typed access to the heartbeat chorus match layout: a FrameLayout root holding a PAG
 * animation view, two HeartbeatChorusUserView instances and a cancel text. inflate inflates
 * without attaching, adds the root to the parent itself when asked, and calls bind. bind looks up
 * each ID in order and throws naming the first one absent.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.heartchorus.element.HeartbeatChorusUserView;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;
import org.libpag.PAGView;

/** Holds the views of R.layout.heartbeat_chorus_match: the heartbeat chorus match page's matching view (HeartbeatChorusMatchElement). */
public final class HeartbeatChorusMatchBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final PAGView matchingAnimation;
  /**
   * userInfoView and matchView share a type, so only their IDs, user_info_view and match_view,
   * tell them apart; swapping the IDs in the layout swaps these fields with no error.
   */
  @NonNull
  public final HeartbeatChorusUserView userInfoView;
  @NonNull
  public final HeartbeatChorusUserView matchView;
  @NonNull
  public final TextView cancelMatch;

  private HeartbeatChorusMatchBinding(@NonNull FrameLayout rootView, @NonNull PAGView matchingAnimation, @NonNull HeartbeatChorusUserView userInfoView, @NonNull HeartbeatChorusUserView matchView, @NonNull TextView cancelMatch) {
    this.rootView = rootView;
    this.matchingAnimation = matchingAnimation;
    this.userInfoView = userInfoView;
    this.matchView = matchView;
    this.cancelMatch = cancelMatch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatChorusMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate with no parent, so the root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatChorusMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.heartbeat_chorus_match, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, else NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatChorusMatchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.matching_animation;
      // findChildViewById checks only descendants of rootView and returns null on no match, which
      // leads to the error path below.
      PAGView matchingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (matchingAnimation == null) {
        break missingId;
      }

      id = R.id.user_info_view;
      HeartbeatChorusUserView userInfoView = ViewBindings.findChildViewById(rootView, id);
      if (userInfoView == null) {
        break missingId;
      }

      id = R.id.match_view;
      HeartbeatChorusUserView matchView = ViewBindings.findChildViewById(rootView, id);
      if (matchView == null) {
        break missingId;
      }

      id = R.id.cancel_match;
      TextView cancelMatch = ViewBindings.findChildViewById(rootView, id);
      if (cancelMatch == null) {
        break missingId;
      }
      // The cast requires a FrameLayout root; any other type throws ClassCastException.
      return new HeartbeatChorusMatchBinding((FrameLayout) rootView, matchingAnimation, userInfoView, matchView, cancelMatch);
    }
    // id still holds the ID whose lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
