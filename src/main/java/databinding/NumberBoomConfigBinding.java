/*
 * Binds a ConstraintLayout root to ten child views: images, texts, two LinearLayout rows and a
 * ConstraintLayout Group. bind resolves all ten in the order the fields are declared, and the
 * first one missing ends the search with a NullPointerException naming its ID. inflate only builds
 * the tree and attaches it on request before delegating to bind. The constructor is private and
 * only bind calls it, so every field in a returned binding is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_boom_config.
 */
public final class NumberBoomConfigBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView onlySeatSwitch;

  @NonNull
  public final LinearLayout agreeModeLay;

  @NonNull
  public final TextView agreeModeTv;

  /**
   * A ConstraintLayout Group is a helper that is not drawn itself. Changing its visibility changes
   * the visibility of every view the layout lists in it, together.
   */
  @NonNull
  public final Group groupGift;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final TextView giftPriceTv;

  @NonNull
  public final TextView giftPickBtn;

  @NonNull
  public final LinearLayout failurePenaltyLay;

  @NonNull
  public final TextView failurePenaltyTv;

  private NumberBoomConfigBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView onlySeatSwitch, @NonNull LinearLayout agreeModeLay, @NonNull TextView agreeModeTv, @NonNull Group groupGift, @NonNull ImageView giftIcon, @NonNull TextView giftNameTv, @NonNull TextView giftPriceTv, @NonNull TextView giftPickBtn, @NonNull LinearLayout failurePenaltyLay, @NonNull TextView failurePenaltyTv) {
    this.rootView = rootView;
    this.onlySeatSwitch = onlySeatSwitch;
    this.agreeModeLay = agreeModeLay;
    this.agreeModeTv = agreeModeTv;
    this.groupGift = groupGift;
    this.giftIcon = giftIcon;
    this.giftNameTv = giftNameTv;
    this.giftPriceTv = giftPriceTv;
    this.giftPickBtn = giftPickBtn;
    this.failurePenaltyLay = failurePenaltyLay;
    this.failurePenaltyTv = failurePenaltyTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBoomConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root that the caller must add to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBoomConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters. Attachment is left to the addView call below.
    View root = inflater.inflate(R.layout.number_boom_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBoomConfigBinding bind(@NonNull View rootView) {
    // id records each lookup before it runs. A layout missing only failure_penalty_tv runs all ten
    // lookups and reports that ID, while one missing only only_seat_switch stops at the first.
    int id;
    missingId: {
      id = R.id.only_seat_switch;
      ImageView onlySeatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlySeatSwitch == null) {
        break missingId;
      }

      id = R.id.agree_mode_lay;
      LinearLayout agreeModeLay = ViewBindings.findChildViewById(rootView, id);
      if (agreeModeLay == null) {
        break missingId;
      }

      id = R.id.agree_mode_tv;
      TextView agreeModeTv = ViewBindings.findChildViewById(rootView, id);
      if (agreeModeTv == null) {
        break missingId;
      }

      // The Group is looked up like any other child, so the layout must contain it under this ID
      // or bind fails here.
      id = R.id.group_gift;
      Group groupGift = ViewBindings.findChildViewById(rootView, id);
      if (groupGift == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_name_tv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.gift_price_tv;
      TextView giftPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (giftPriceTv == null) {
        break missingId;
      }

      id = R.id.gift_pick_btn;
      TextView giftPickBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftPickBtn == null) {
        break missingId;
      }

      id = R.id.failure_penalty_lay;
      LinearLayout failurePenaltyLay = ViewBindings.findChildViewById(rootView, id);
      if (failurePenaltyLay == null) {
        break missingId;
      }

      id = R.id.failure_penalty_tv;
      TextView failurePenaltyTv = ViewBindings.findChildViewById(rootView, id);
      if (failurePenaltyTv == null) {
        break missingId;
      }

      // All ten children were found. The root must be a ConstraintLayout, or this cast throws.
      return new NumberBoomConfigBinding((ConstraintLayout) rootView, onlySeatSwitch, agreeModeLay, agreeModeTv, groupGift, giftIcon, giftNameTv, giftPriceTv, giftPickBtn, failurePenaltyLay, failurePenaltyTv);
    }
    // Converts the numeric ID into its package:type/entry name for the message. The exception type
    // is NullPointerException, so a caller catching only other exception types will not intercept
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
