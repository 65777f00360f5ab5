/*
 * Wraps the PK upgrade tips layout, a LinearLayout root with one confirm text. inflate creates the
 * tree and bind resolves the text, throwing a NullPointerException with the resource name when it
 * is absent. An instance therefore always holds a non-null confirm view.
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
 * Holds the views of R.layout.ktv_room_pk_upgrade_tips.
 */
public final class KtvRoomPkUpgradeTipsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvConfirm;

  private KtvRoomPkUpgradeTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvRoomPkUpgradeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ktv_room_pk_upgrade_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvRoomPkUpgradeTipsBinding bind(@NonNull View rootView) {
    // With a single child there is no labelled block; the missing-id message is built inline
    // before the cast of the root to LinearLayout.
    int id = R.id.tv_confirm;
    TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
    if (tvConfirm == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new KtvRoomPkUpgradeTipsBinding((LinearLayout) rootView, tvConfirm);
  }
}
