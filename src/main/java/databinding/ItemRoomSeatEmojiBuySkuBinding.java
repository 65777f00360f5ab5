/*
 * Wraps an inflated purchase option row with a ConstraintLayout root. It exposes a content
 * LinearLayout, an expiry duration label and a ConstraintLayout Group named grpSelected. inflate
 * builds the view tree and hands it to bind, which resolves the three children in order and throws
 * on the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of R.layout.item_room_seat_emoji_buy_sku.
 */
public final class ItemRoomSeatEmojiBuySkuBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvExpireDuration;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references at once, so
   * toggling this field shows or hides them together.
   */
  @NonNull
  public final Group grpSelected;

  private ItemRoomSeatEmojiBuySkuBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutContent, @NonNull TextView tvExpireDuration, @NonNull Group grpSelected) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.tvExpireDuration = tvExpireDuration;
    this.grpSelected = grpSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomSeatEmojiBuySkuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomSeatEmojiBuySkuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true the root is added below, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_room_seat_emoji_buy_sku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomSeatEmojiBuySkuBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. A row lacking grp_selected gets through the first two lookups,
    // and the exception names grp_selected.
    missingId: {
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_expire_duration;
      TextView tvExpireDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDuration == null) {
        break missingId;
      }

      id = R.id.grp_selected;
      Group grpSelected = ViewBindings.findChildViewById(rootView, id);
      if (grpSelected == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemRoomSeatEmojiBuySkuBinding((ConstraintLayout) rootView, layoutContent, tvExpireDuration, grpSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
