/*
 * Wraps the seat emoji buy dialog layout, a LinearLayout root with a title, remaining-time row,
 * two RecyclerViews and a buy row showing gold. Unlike bindings built by a bind method, this one
 * has none. Each inflate overload builds the binding directly, and the constructor looks up every
 * child itself, so binding requires going through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.room_seat_emoji_buy_dialog (a seat emoji tab's buy or renew sheet).
 */
public final class RoomSeatEmojiBuyDialogBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBuyTitle;

  @NonNull
  public final LinearLayout llRemainingValidityPeriod;

  @NonNull
  public final TextView tvRemainingTime;

  @NonNull
  public final RecyclerView rvTabs;

  @NonNull
  public final RecyclerView rvSkus;

  @NonNull
  public final LinearLayout llBuy;

  @NonNull
  public final TextView tvGold;

  /**
   * Each field takes the result of rootView.findViewById once. A missing id raises no exception
   * here, and the annotations on the fields are not checked at run time.
   */
  private RoomSeatEmojiBuyDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tvBuyTitle = rootView.findViewById(R.id.tv_buy_title);
    this.llRemainingValidityPeriod = rootView.findViewById(R.id.ll_remaining_validity_period);
    this.tvRemainingTime = rootView.findViewById(R.id.tv_remaining_time);
    // rvTabs and rvSkus are separate RecyclerViews. Adapters and layout managers are not set here.
    this.rvTabs = rootView.findViewById(R.id.rv_tabs);
    this.rvSkus = rootView.findViewById(R.id.rv_skus);
    this.llBuy = rootView.findViewById(R.id.ll_buy);
    this.tvGold = rootView.findViewById(R.id.tv_gold);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSeatEmojiBuyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSeatEmojiBuyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the dialog's own LinearLayout rather than parent.
    View root = inflater.inflate(R.layout.room_seat_emoji_buy_dialog, parent, false);
    if (attachToParent) {
      // Only for attachToParent true. A null parent then throws NullPointerException.
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    return new RoomSeatEmojiBuyDialogBinding((LinearLayout) root);
  }
}
