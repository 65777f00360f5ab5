/*
 * Wraps an inflated live_association_dialog_gold_task tree and exposes the task's name,
 * description, progress text and progress bar as typed fields. Both inflate methods end in bind,
 * the only caller of the private constructor, so an instance always has all four views. bind looks
 * them up in a fixed order inside a labeled block, and the first one not found ends the search. It
 * then throws a NullPointerException naming that resource. The root is cast to LinearLayout.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_association_dialog_gold_task.
 */
public final class DialogGoldTaskBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Called only from bind once all four lookups have returned a view, so no field is null.
   */
  private DialogGoldTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView taskName, @NonNull TextView desc, @NonNull TextView progressText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.taskName = taskName;
    this.desc = desc;
    this.progressText = progressText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoldTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoldTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching, so the returned view is
    // the inflated root; it is added to the parent afterwards only when asked.
    View root = inflater.inflate(R.layout.live_association_dialog_gold_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoldTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id naming that view, which skips the return and reaches
    // the shared throw; later views are then not searched.
    missingId: {
      id = R.id.tv_association_gold_task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.tv_association_gold_task_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.tv_association_gold_task_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.pb_association_gold_task;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new DialogGoldTaskBinding((LinearLayout) rootView, taskName, desc, progressText, progressBar);
    }
    // The resource name of id, the first missing view, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
