/*
 * Binds the progress bar and reward-box list that the consumption_reward layout places into a host
 * view. inflate fills the given parent and then binds against it, so getRoot returns that host.
 * bind looks up progress, then reward_box, and throws on the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.trend.mixfeed.view.ConsumptionProgressBar;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.consumption_reward (a merge into ConsumptionRewardView): the progress bar under the row of reward boxes.
 */
public final class ConsumptionRewardBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ConsumptionProgressBar progress;

  @NonNull
  public final RecyclerView rewardBox;

  private ConsumptionRewardBinding(@NonNull View rootView, @NonNull ConsumptionProgressBar progress, @NonNull RecyclerView rewardBox) {
    this.rootView = rootView;
    this.progress = progress;
    this.rewardBox = rewardBox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are added to [parent], which becomes the root. */
  @NonNull
  public static ConsumptionRewardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null parent this two-argument inflate attaches the views to it; its return value,
    // which is parent, is not used.
    inflater.inflate(R.layout.consumption_reward, parent);
    // Lookups run over parent, where the merged views now live.
    return bind(parent);
  }

  @NonNull
  public static ConsumptionRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If progress is absent, id stays R.id.progress and the throw reports it; reward_box is only
      // checked after progress succeeds.
      id = R.id.progress;
      ConsumptionProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reward_box;
      RecyclerView rewardBox = ViewBindings.findChildViewById(rootView, id);
      if (rewardBox == null) {
        break missingId;
      }

      return new ConsumptionRewardBinding((View) rootView, progress, rewardBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
