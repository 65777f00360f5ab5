/*
 * Binds the online_recharge_first layout to typed fields. inflate builds the view tree detached,
 * adds it to the parent if asked, then passes the root to bind. bind looks up the description text
 * and the recharge list by ID and fails at once if either is absent.
 */
package ky;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.online_recharge_first (the recharge dialog's first page).
 */
public final class ButtonKeyOrBuilder implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rechargeDesc;

  @NonNull
  public final RecyclerView rechargeList;

  private ButtonKeyOrBuilder(@NonNull LinearLayout rootView, @NonNull TextView rechargeDesc, @NonNull RecyclerView rechargeList) {
    this.rootView = rootView;
    this.rechargeDesc = rechargeDesc;
    this.rechargeList = rechargeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonKeyOrBuilder inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, so bind
    // can cast it. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.online_recharge_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonKeyOrBuilder bind(@NonNull View rootView) {
    TextView rechargeDesc = ViewBindings.findChildViewById(rootView, R.id.recharge_desc);
    RecyclerView rechargeList = ViewBindings.findChildViewById(rootView, R.id.recharge_list);
    // Both views are required, but this message names only the layout, not which ID was missing.
    if (rechargeDesc == null || rechargeList == null) {
      throw new NullPointerException("Missing required view in online_recharge_first");
    }
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new ButtonKeyOrBuilder((LinearLayout) rootView, rechargeDesc, rechargeList);
  }
}
