/*
 * Binds the title, countdown and box views that the consumption_reward_top layout adds to its
 * host. The fields are typed as TextView, ConsumptionTimeView and ConsumptionRewardView, so a
 * layout element of another class fails at the assignment in bind. Lookups go title_view,
 * time_view, box_view, and the first one missing is named in the thrown exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.trend.mixfeed.view.ConsumptionRewardView;
import com.lorrenia.quasato.trend.mixfeed.view.ConsumptionTimeView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.consumption_reward_top (a merge into ConsumptionRewardTopView): the reward's title, its countdown and the box progress.
 */
public final class ConsumptionRewardTopBinding implements ViewBinding {

  /**
   * Kept as a plain View because the root is whatever host was passed to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConsumptionTimeView timeView;

  @NonNull
  public final ConsumptionRewardView boxView;

  private ConsumptionRewardTopBinding(@NonNull View rootView, @NonNull TextView titleView, @NonNull ConsumptionTimeView timeView, @NonNull ConsumptionRewardView boxView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.timeView = timeView;
    this.boxView = boxView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to [parent], which becomes the root. */
  @NonNull
  public static ConsumptionRewardTopBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null parent this call attaches the merged views to it; its return value is not
    // needed because bind runs on parent itself.
    inflater.inflate(R.layout.consumption_reward_top, parent);
    return bind(parent);
  }

  @NonNull
  public static ConsumptionRewardTopBinding bind(@NonNull View rootView) {
    int id;
    // break exits with id equal to the lookup that returned null. For example, a missing time_view
    // gives a message ending in id/time_view.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.time_view;
      ConsumptionTimeView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.box_view;
      ConsumptionRewardView boxView = ViewBindings.findChildViewById(rootView, id);
      if (boxView == null) {
        break missingId;
      }

      return new ConsumptionRewardTopBinding((View) rootView, titleView, timeView, boxView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
