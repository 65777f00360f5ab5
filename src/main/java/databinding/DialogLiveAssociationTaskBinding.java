/*
 * Binds a dialog layout whose FrameLayout root holds a ContentContainer and a RecyclerView. Both
 * inflate overloads end in bind. bind looks the two children up by id and returns them together
 * with the root, or throws naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_live_association_task.
 */
public final class DialogLiveAssociationTaskBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under the id live_association_task_state, whose name differs from this field's.
   */
  @NonNull
  public final ContentContainer stateView;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogLiveAssociationTaskBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer stateView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.stateView = stateView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveAssociationTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false keeps the root detached and never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveAssociationTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return this layout's root, not the parent, so bind receives
    // the view it expects.
    View root = inflater.inflate(R.layout.dialog_live_association_task, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, which then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveAssociationTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, the list id is never searched and the error names this id.
      id = R.id.live_association_task_state;
      ContentContainer stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.live_association_task_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogLiveAssociationTaskBinding((FrameLayout) rootView, stateView, recyclerView);
    }
    // id is the one that broke out of the block, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
