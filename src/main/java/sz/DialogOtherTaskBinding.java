/*
 * Wraps an inflated live_association_dialog_other_task tree, exposing the task name and task
 * progress texts as typed fields. The inflate methods delegate to bind, the only caller of the
 * private constructor. bind checks the two views in order and throws a NullPointerException naming
 * the first missing one. The root must be a LinearLayout.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_association_dialog_other_task.
 */
public final class DialogOtherTaskBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskProgress;

  /**
   * Only bind reaches this, after both lookups found their views.
   */
  private DialogOtherTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView taskName, @NonNull TextView taskProgress) {
    this.rootView = rootView;
    this.taskName = taskName;
    this.taskProgress = taskProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtherTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtherTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root's layout params be resolved, and bind
    // still gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.live_association_dialog_other_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtherTaskBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id left on it, bypassing the return and reaching the throw
    // that names it.
    missingId: {
      id = R.id.tv_association_task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.tv_association_task_progress;
      TextView taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogOtherTaskBinding((LinearLayout) rootView, taskName, taskProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
