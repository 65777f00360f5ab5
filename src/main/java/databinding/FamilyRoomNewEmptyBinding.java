/*
 * Wraps R.layout.family_room_new_empty so its create button is reachable as a field. inflate
 * builds the layout and passes the root to bind, which finds the button by id and throws if it is
 * absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.family_room_new_empty.
 */
public final class FamilyRoomNewEmptyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnCreate;

  private FamilyRoomNewEmptyBinding(@NonNull LinearLayout rootView, @NonNull View btnCreate) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRoomNewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRoomNewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout attributes resolve against
    // it while still returning the root. Attaching happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.family_room_new_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRoomNewEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is typed as a plain View, so a widget of any kind with this id satisfies the
      // lookup.
      id = R.id.btn_create;
      View btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when the button
      // was found.
      return new FamilyRoomNewEmptyBinding((LinearLayout) rootView, btnCreate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
