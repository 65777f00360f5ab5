/*
 * Binds R.layout.family_home_bottom_join: a LinearLayout root with three required TextViews,
 * btnLook, btnJoin and btnJoinSpace. Either inflate overload creates the tree and passes its root
 * to bind. bind checks the three ids in that order and throws a NullPointerException naming the
 * first one missing, so a layout lacking any of them cannot be bound at all.
 */
package databinding;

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
 * Holds the views of R.layout.family_home_bottom_join. A family home's bottom bar for a visitor (FamilyHomeBottomJoinView): look at families, join, or cancel a pending request.
 */
public final class FamilyHomeBottomJoinBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * All three buttons are plain TextViews. A view of another class under one of their ids throws
   * ClassCastException in bind.
   */
  @NonNull
  public final TextView btnLook;

  @NonNull
  public final TextView btnJoin;

  @NonNull
  public final TextView btnJoinSpace;

  private FamilyHomeBottomJoinBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLook, @NonNull TextView btnJoin, @NonNull TextView btnJoinSpace) {
    this.rootView = rootView;
    this.btnLook = btnLook;
    this.btnJoin = btnJoin;
    this.btnJoinSpace = btnJoinSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeBottomJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeBottomJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the LinearLayout root instead of parent. The
    // parent, if given, still supplies its LayoutParams.
    View root = inflater.inflate(R.layout.family_home_bottom_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeBottomJoinBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was missing.
    missingId: {
      id = R.id.btn_look;
      TextView btnLook = ViewBindings.findChildViewById(rootView, id);
      if (btnLook == null) {
        break missingId;
      }

      id = R.id.btn_join;
      TextView btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btn_join_space;
      TextView btnJoinSpace = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinSpace == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FamilyHomeBottomJoinBinding((LinearLayout) rootView, btnLook, btnJoin, btnJoinSpace);
    }
    // For example, if btn_join is missing, btn_look passes, id is R.id.btn_join and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
