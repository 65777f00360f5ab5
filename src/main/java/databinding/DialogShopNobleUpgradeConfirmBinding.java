/*
 * Maps R.layout.dialog_shop_noble_upgrade_confirm onto a LinearLayout root, a PAGView from libpag
 * and three TextViews, writing the widget types with full package names instead of imports.
 * inflate builds the view tree and passes it to bind. bind finds the four children by id and
 * returns a filled instance, or throws naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_shop_noble_upgrade_confirm.
 */
public final class DialogShopNobleUpgradeConfirmBinding implements ViewBinding {

  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * The only view here from outside the platform. bind requires a view of this libpag class at
   * pag_view, and any other class fails the cast on assignment.
   */
  @NonNull
  public final org.libpag.PAGView pagView;

  @NonNull
  public final android.widget.TextView txtContent;

  @NonNull
  public final android.widget.TextView txtCancel;

  @NonNull
  public final android.widget.TextView txtUpgrade;

  private DialogShopNobleUpgradeConfirmBinding(@NonNull android.widget.LinearLayout rootView, @NonNull org.libpag.PAGView pagView, @NonNull android.widget.TextView txtContent, @NonNull android.widget.TextView txtCancel, @NonNull android.widget.TextView txtUpgrade) {
    this.rootView = rootView;
    this.pagView = pagView;
    this.txtContent = txtContent;
    this.txtCancel = txtCancel;
    this.txtUpgrade = txtUpgrade;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShopNobleUpgradeConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShopNobleUpgradeConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching the root, so parent only shapes its layout params. The addView
    // below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_shop_noble_upgrade_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShopNobleUpgradeConfirmBinding bind(@NonNull View rootView) {
    int id;
    // If txt_cancel is missing, pag_view and txt_content have already been found, and the message
    // names txt_cancel because id was set to it just before the null check.
    missingId: {
      id = R.id.pag_view;
      org.libpag.PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.txt_content;
      android.widget.TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      android.widget.TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_upgrade;
      android.widget.TextView txtUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (txtUpgrade == null) {
        break missingId;
      }

      return new DialogShopNobleUpgradeConfirmBinding((android.widget.LinearLayout) rootView, pagView, txtContent, txtCancel, txtUpgrade);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
