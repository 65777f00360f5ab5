/*
 * Wraps an inflated charge-setting layout so that callers reach its close icon, list and confirm
 * text as typed fields instead of looking each one up. Callers either call inflate, which builds
 * the view tree and passes its root to bind, or call bind on a tree they already hold. bind
 * resolves all three children before the private constructor stores them, so a built instance
 * never has a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/** Holds the views of R.layout.dialog_charge_setting_bottom, a room's charge setting (ChargeSettingBottomDialog). */
public final class DialogChargeSettingBottomBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChargeSettingClose;

  @NonNull
  public final RecyclerView rvChargeSetting;

  @NonNull
  public final TextView tvConfirm;

  private DialogChargeSettingBottomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChargeSettingClose,
      @NonNull RecyclerView rvChargeSetting, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivChargeSettingClose = ivChargeSettingClose;
    this.rvChargeSetting = rvChargeSetting;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeSettingBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for that parent without
    // attaching the view, so the returned root is the layout's own root; attaching is a separate
    // step.
    View root = inflater.inflate(R.layout.dialog_charge_setting_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChargeSettingBottomBinding bind(@NonNull View rootView) {
    ImageView ivChargeSettingClose = ViewBindings.findChildViewById(rootView, R.id.charge_setting_close);
    RecyclerView rvChargeSetting = ViewBindings.findChildViewById(rootView, R.id.charge_setting_list);
    TextView tvConfirm = ViewBindings.findChildViewById(rootView, R.id.charge_setting_confirm);
    // All three lookups run before one combined check, so the message does not say which view is
    // missing. Field names differ from ids, for example rvChargeSetting comes from
    // charge_setting_list.
    if (ivChargeSettingClose == null || rvChargeSetting == null || tvConfirm == null) {
      throw new NullPointerException("Missing required view in dialog_charge_setting_bottom");
    }
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new DialogChargeSettingBottomBinding((LinearLayout) rootView, ivChargeSettingClose, rvChargeSetting, tvConfirm);
  }
}
