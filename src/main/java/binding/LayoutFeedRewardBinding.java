/*
 * Wraps the feed reward layout, whose only required child is a ViewStub found by id under a
 * FrameLayout root. The stub is held uninflated, so its content appears only when a caller
 * inflates it. A missing stub makes bind throw a NullPointerException naming the id.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.layout_feed_reward: the play card's listening reward ring, inflated from its stub. */
public final class LayoutFeedRewardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub stubReward;

  private LayoutFeedRewardBinding(@NonNull FrameLayout rootView, @NonNull ViewStub stubReward) {
    this.rootView = rootView;
    this.stubReward = stubReward;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument inflate in this binding, so callers always pass parent and
   * attachToParent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static LayoutFeedRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_feed_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFeedRewardBinding bind(@NonNull View rootView) {
    // The id is passed as a constant, both here and in the error message, so no id variable is
    // needed.
    ViewStub stubReward = ViewBindings.findChildViewById(rootView, R.id.stub_reward);
    if (stubReward == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stub_reward)));
    }
    // The cast to FrameLayout happens after the stub was found, so a root of another type fails
    // here with ClassCastException.
    return new LayoutFeedRewardBinding((FrameLayout) rootView, stubReward);
  }
}
