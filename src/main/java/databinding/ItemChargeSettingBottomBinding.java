/*
 * Wraps a row inflated from item_charge_setting_bottom and keeps its mark image and price text as
 * final fields, so callers reach them without new lookups. inflate builds the row and hands it to
 * bind, and bind can also wrap a row that already exists. bind throws a NullPointerException
 * naming the first required id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.item_charge_setting_bottom, an option of a room's charge setting: its mark and its price.
 */
public final class ItemChargeSettingBottomBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCharge;

  @NonNull
  public final TextView tvChargeItem;

  private ItemChargeSettingBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCharge,
      @NonNull TextView tvChargeItem) {
    this.rootView = rootView;
    this.ivCharge = ivCharge;
    this.tvChargeItem = tvChargeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChargeSettingBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false so the parent only supplies layout params and the row is not attached here. The
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_charge_setting_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChargeSettingBottomBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the missing view's id to the error below.
    missingId: {
      id = R.id.charge_setting_mark;
      ImageView ivCharge = ViewBindings.findChildViewById(rootView, id);
      if (ivCharge == null) {
        break missingId;
      }

      id = R.id.charge_setting_item;
      TextView tvChargeItem = ViewBindings.findChildViewById(rootView, id);
      if (tvChargeItem == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new ItemChargeSettingBottomBinding((LinearLayout) rootView, ivCharge, tvChargeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
