/*
 * Binds the seat-mode option layout. bind finds a container, an icon, a label and a
 * ConstraintLayout Group, then stores them with the ConstraintLayout root. The Group draws nothing
 * itself but toggles the visibility of the views it references, so showing or hiding grpSelected
 * changes those views together. Both inflate methods funnel into bind, which is the only path to
 * an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_seat_mode_choose.
 */
public final class ItemSeatModeChooseBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout found by id beneath the root, so it is a different object from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout containerSeatMode;

  @NonNull
  public final ImageView ivSeatMode;

  @NonNull
  public final TextView tvSeatMode;

  /**
   * Setting this Group's visibility applies to every view it lists in the layout.
   */
  @NonNull
  public final Group grpSelected;

  private ItemSeatModeChooseBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout containerSeatMode, @NonNull ImageView ivSeatMode, @NonNull TextView tvSeatMode, @NonNull Group grpSelected) {
    this.rootView = rootView;
    this.containerSeatMode = containerSeatMode;
    this.ivSeatMode = ivSeatMode;
    this.tvSeatMode = tvSeatMode;
    this.grpSelected = grpSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeatModeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root tag's layout params aren't resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeatModeChooseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The attach flag is forced false so the inflater returns the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.item_seat_mode_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeatModeChooseBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the failure message after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.container_seat_mode;
      ConstraintLayout containerSeatMode = ViewBindings.findChildViewById(rootView, id);
      if (containerSeatMode == null) {
        break missingId;
      }

      id = R.id.iv_seat_mode;
      ImageView ivSeatMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSeatMode == null) {
        break missingId;
      }

      id = R.id.tv_seat_mode;
      TextView tvSeatMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSeatMode == null) {
        break missingId;
      }

      id = R.id.grp_selected;
      // The Group is found like any child because it is itself a View in the hierarchy.
      Group grpSelected = ViewBindings.findChildViewById(rootView, id);
      if (grpSelected == null) {
        break missingId;
      }

      // The ConstraintLayout cast is unchecked, so a different root class throws
      // ClassCastException.
      return new ItemSeatModeChooseBinding((ConstraintLayout) rootView, containerSeatMode, ivSeatMode, tvSeatMode, grpSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing id in the order container, icon, label, group.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
