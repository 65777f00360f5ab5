/*
 * Binds a reward dialog layout with a LinearLayout root and four child views, using the R class
 * from the ktv library. The single inflate method inflates the layout, optionally attaches it, and
 * passes the root straight to the constructor, which looks up each child itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.dialog_party_task_reward.
 */
public final class DialogPartyTaskRewardBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final TextView tvRewardCount;

  @NonNull
  public final TextView tvOk;

  /**
   * Each child is found by calling findViewById on the root; unlike
   * ViewBindings.findChildViewById, that search also considers the root view.
   */
  private DialogPartyTaskRewardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    this.ivReward = rootView.findViewById(R.id.iv_reward);
    this.tvRewardCount = rootView.findViewById(R.id.tv_reward_count);
    this.tvOk = rootView.findViewById(R.id.tv_ok);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPartyTaskRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root, which the constructor below
    // casts; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_party_task_reward, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new DialogPartyTaskRewardBinding((LinearLayout) root);
  }
}
