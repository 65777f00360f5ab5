/*
 * Binds a FrameLayout-rooted task row that has a LinearLayout container, task text, reward icon,
 * reward text and a button. inflate builds the tree and hands the root to bind, which resolves the
 * five children in a fixed order and throws a NullPointerException naming the first one absent.
 * The binding is built only after every lookup succeeds, so its fields are never left unset.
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

/** Holds the views of R.layout.supernova_task_vote: a supernova vote's task row: its text, reward and button. */
public final class SupernovaTaskVoteBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * The container is looked up first, but the later lookups search from the root, so they do not
   * depend on the other views sitting inside it.
   */
  @NonNull
  public final LinearLayout layoutTask;

  @NonNull
  public final TextView tvTaskText;

  @NonNull
  public final ImageView ivReward;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvTaskButton;

  private SupernovaTaskVoteBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout layoutTask, @NonNull TextView tvTaskText, @NonNull ImageView ivReward, @NonNull TextView tvReward, @NonNull TextView tvTaskButton) {
    this.rootView = rootView;
    this.layoutTask = layoutTask;
    this.tvTaskText = tvTaskText;
    this.ivReward = ivReward;
    this.tvReward = tvReward;
    this.tvTaskButton = tvTaskButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupernovaTaskVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupernovaTaskVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params; addView attaches afterwards
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.supernova_task_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupernovaTaskVoteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. For example, if the reward icon is missing, id is left at
    // iv_reward, and the reward text and button are never looked up.
    missingId: {
      id = R.id.layout_task;
      LinearLayout layoutTask = ViewBindings.findChildViewById(rootView, id);
      if (layoutTask == null) {
        break missingId;
      }

      id = R.id.tv_task_text;
      TextView tvTaskText = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskText == null) {
        break missingId;
      }

      id = R.id.iv_reward;
      ImageView ivReward = ViewBindings.findChildViewById(rootView, id);
      if (ivReward == null) {
        break missingId;
      }

      id = R.id.tv_reward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tv_task_button;
      TextView tvTaskButton = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SupernovaTaskVoteBinding((FrameLayout) rootView, layoutTask, tvTaskText, ivReward, tvReward, tvTaskButton);
    }
    // Expands the remembered id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
