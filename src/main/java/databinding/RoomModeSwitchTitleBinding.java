/*
 * Exposes the single title TextView of the room mode switch title layout, whose root is a
 * ConstraintLayout. Each inflate path hands the new tree to bind. bind either finds the title
 * child and wraps it with the root, or throws with the missing id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_mode_switch_title.
 */
public final class RoomModeSwitchTitleBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private RoomModeSwitchTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomModeSwitchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomModeSwitchTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own ConstraintLayout so bind can cast
    // it. parent, if given, only supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.room_mode_switch_title, parent, false);
    if (attachToParent) {
      // Runs only for attachToParent true, and then parent must be non-null or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomModeSwitchTitleBinding bind(@NonNull View rootView) {
    int id;
    // With one child the block has one exit each way: success returns inside it, and falling out
    // means no title was found.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when a title child exists but rootView is not a
      // ConstraintLayout.
      return new RoomModeSwitchTitleBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
