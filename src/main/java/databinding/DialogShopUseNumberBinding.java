/*
 * Maps R.layout.dialog_shop_use_number onto a LinearLayout root and seven children: a close
 * ImageView, an EditText and five TextViews. Both inflate overloads end in bind, which looks up
 * the seven ids in field order and builds the instance only when all of them exist. The first
 * absent id ends the search and is reported by resource name in a NullPointerException. The ids
 * btn_decrease, et_number and btn_increase are also used by the purchase dialog binding, but each
 * binding searches only under its own root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_shop_use_number.
 */
public final class DialogShopUseNumberBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView txtOwnedCount;

  @NonNull
  public final TextView btnDecrease;

  /**
   * The binding attaches no filter or listener to etNumber, so any limit on the entered number is
   * set in the layout or by the caller.
   */
  @NonNull
  public final EditText etNumber;

  @NonNull
  public final TextView btnIncrease;

  @NonNull
  public final TextView btnMax;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Only bind calls this constructor, after all seven lookups have returned non-null.
   */
  private DialogShopUseNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull TextView txtOwnedCount, @NonNull TextView btnDecrease, @NonNull EditText etNumber, @NonNull TextView btnIncrease, @NonNull TextView btnMax, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.txtOwnedCount = txtOwnedCount;
    this.btnDecrease = btnDecrease;
    this.etNumber = etNumber;
    this.btnIncrease = btnIncrease;
    this.btnMax = btnMax;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShopUseNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShopUseNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching the root itself; attachment happens by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_shop_use_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShopUseNumberBinding bind(@NonNull View rootView) {
    int id;
    // For example, with btn_max missing, the first five lookups succeed, id holds btn_max at the
    // break, and the exception names it.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.txt_owned_count;
      TextView txtOwnedCount = ViewBindings.findChildViewById(rootView, id);
      if (txtOwnedCount == null) {
        break missingId;
      }

      id = R.id.btn_decrease;
      TextView btnDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrease == null) {
        break missingId;
      }

      id = R.id.et_number;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.btn_increase;
      TextView btnIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrease == null) {
        break missingId;
      }

      id = R.id.btn_max;
      TextView btnMax = ViewBindings.findChildViewById(rootView, id);
      if (btnMax == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // only after all seven lookups have passed.
      return new DialogShopUseNumberBinding((LinearLayout) rootView, btnClose, txtOwnedCount, btnDecrease, etNumber, btnIncrease, btnMax, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
