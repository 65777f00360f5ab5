/*
 * Binds the single task view held inside a party task holder frame. inflate creates the layout and
 * hands it to bind, which looks the view up once and stores it together with the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.online.feature.task.PendantRoomTaskView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.party_task_holder.
 */
public final class PartyTaskHolderBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PendantRoomTaskView taskView;

  private PartyTaskHolderBinding(@NonNull FrameLayout rootView, @NonNull PendantRoomTaskView taskView) {
    this.rootView = rootView;
    this.taskView = taskView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartyTaskHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_* attributes of the inflated root are not turned into layout
    // params, and the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartyTaskHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that attaching happens only through the explicit addView below. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.party_task_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartyTaskHolderBinding bind(@NonNull View rootView) {
    int id;
    // A missing task_view breaks out with id still set to it. The code after the block then throws
    // a NullPointerException naming that id, so no binding with a null field is ever returned.
    missingId: {
      id = R.id.task_view;
      PendantRoomTaskView taskView = ViewBindings.findChildViewById(rootView, id);
      if (taskView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws a ClassCastException.
      return new PartyTaskHolderBinding((FrameLayout) rootView, taskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
