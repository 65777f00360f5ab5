/*
 * Wraps the room upgrade layout, a ConstraintLayout root with a description text, a close image
 * and a confirm text. inflate creates the tree and passes it to bind, which resolves the three
 * children in order. bind throws a NullPointerException naming the first one absent; otherwise the
 * private constructor stores them non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.ktv_room_upgrade.
 */
public final class KtvRoomUpgradeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView txtUpgradeConfirm;

  private KtvRoomUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtDescription, @NonNull ImageView btnClose, @NonNull TextView txtUpgradeConfirm) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
    this.btnClose = btnClose;
    this.txtUpgradeConfirm = txtUpgradeConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the parent only provides layout params; a true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ktv_room_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvRoomUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is description, close, confirm. If only btn_close is missing, id stays
    // R.id.btn_close when the break leaves the block, and the message names it.
    missingId: {
      id = R.id.txt_description;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.txt_upgrade_confirm;
      TextView txtUpgradeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgradeConfirm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new KtvRoomUpgradeBinding((ConstraintLayout) rootView, txtDescription, btnClose, txtUpgradeConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
