/*
 * Binds the task center dialog's ten child views to final fields so callers reach them without
 * repeated lookups. inflate builds the tree and passes its root to bind. bind finds each view by
 * id in layout order and throws as soon as one is absent, naming that id in the message. The two
 * reward rows are held both as their LinearLayout rows and as the icon and text views inside them.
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
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_task_center, the task center's reward popup (its title, text, two rewards and button).
 */
public final class DialogTaskCenterBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskDialogTitle;

  @NonNull
  public final TextView taskDialogSubtitle;

  @NonNull
  public final LinearLayout taskCenterRewardContainer;

  @NonNull
  public final LinearLayout taskCenterRewardFirst;

  @NonNull
  public final ImageView rewardIcon1;

  @NonNull
  public final TextView rewardText1;

  @NonNull
  public final LinearLayout taskCenterRewardSecond;

  @NonNull
  public final ImageView rewardIcon2;

  @NonNull
  public final TextView rewardText2;

  @NonNull
  public final TextView taskDialogButton;

  /**
   * Called only from bind once all ten views were found. The fields take the arguments by
   * position, so swapping two arguments of the same type would compile but put the wrong views in
   * the fields.
   */
  private DialogTaskCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView taskDialogTitle, @NonNull TextView taskDialogSubtitle, @NonNull LinearLayout taskCenterRewardContainer, @NonNull LinearLayout taskCenterRewardFirst, @NonNull ImageView rewardIcon1, @NonNull TextView rewardText1, @NonNull LinearLayout taskCenterRewardSecond, @NonNull ImageView rewardIcon2, @NonNull TextView rewardText2, @NonNull TextView taskDialogButton) {
    this.rootView = rootView;
    this.taskDialogTitle = taskDialogTitle;
    this.taskDialogSubtitle = taskDialogSubtitle;
    this.taskCenterRewardContainer = taskCenterRewardContainer;
    this.taskCenterRewardFirst = taskCenterRewardFirst;
    this.rewardIcon1 = rewardIcon1;
    this.rewardText1 = rewardText1;
    this.taskCenterRewardSecond = taskCenterRewardSecond;
    this.rewardIcon2 = rewardIcon2;
    this.rewardText2 = rewardText2;
    this.taskDialogButton = taskDialogButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the returned root has no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here and is done afterward by addView, while the parent still
    // supplies the root's layout parameters. A null parent with attachToParent true throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_task_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskCenterBinding bind(@NonNull View rootView) {
    // Each lookup throws on its own and builds its message from the same id it searched for, so
    // the first absent view in this order is the one reported.
    TextView taskDialogTitle = ViewBindings.findChildViewById(rootView, R.id.task_dialog_title);
    if (taskDialogTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_dialog_title));
    }
    TextView taskDialogSubtitle = ViewBindings.findChildViewById(rootView, R.id.task_dialog_subtitle);
    if (taskDialogSubtitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_dialog_subtitle));
    }
    LinearLayout taskCenterRewardContainer = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_container);
    if (taskCenterRewardContainer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_container));
    }
    LinearLayout taskCenterRewardFirst = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_first);
    if (taskCenterRewardFirst == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_first));
    }
    // The field rewardIcon1 is found by R.id.task_center_reward_icon1. Field and id names differ
    // here and for the other reward icons and texts, so search the layout by the id, not by the
    // field name.
    ImageView rewardIcon1 = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_icon1);
    if (rewardIcon1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_icon1));
    }
    TextView rewardText1 = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_text1);
    if (rewardText1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_text1));
    }
    LinearLayout taskCenterRewardSecond = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_second);
    if (taskCenterRewardSecond == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_second));
    }
    ImageView rewardIcon2 = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_icon2);
    if (rewardIcon2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_icon2));
    }
    TextView rewardText2 = ViewBindings.findChildViewById(rootView, R.id.task_center_reward_text2);
    if (rewardText2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_center_reward_text2));
    }
    TextView taskDialogButton = ViewBindings.findChildViewById(rootView, R.id.task_dialog_button);
    if (taskDialogButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.task_dialog_button));
    }
    // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
    // the root is not a LinearLayout.
    return new DialogTaskCenterBinding((LinearLayout) rootView, taskDialogTitle, taskDialogSubtitle, taskCenterRewardContainer, taskCenterRewardFirst, rewardIcon1, rewardText1, taskCenterRewardSecond, rewardIcon2, rewardText2, taskDialogButton);
  }
}
