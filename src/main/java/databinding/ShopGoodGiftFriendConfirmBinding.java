/*
 * Binds an inflated shop_good_gift_friend_confirm layout to an avatar image, name, user ID and
 * description texts, and positive and negative actions. Both inflate overloads end in bind, which
 * finds the six views in a fixed order and throws naming the first absent ID, so no holder exists
 * with an unset field.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_good_gift_friend_confirm.
 */
public final class ShopGoodGiftFriendConfirmBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvNegative;

  private ShopGoodGiftFriendConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgAvatar, @NonNull TextView tvName, @NonNull TextView tvUserId, @NonNull TextView tvDesc, @NonNull TextView tvPositive, @NonNull TextView tvNegative) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.tvName = tvName;
    this.tvUserId = tvUserId;
    this.tvDesc = tvDesc;
    this.tvPositive = tvPositive;
    this.tvNegative = tvNegative;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGoodGiftFriendConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGoodGiftFriendConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater build fitting LayoutParams
    // while addView attaches only on request; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.shop_good_gift_friend_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGoodGiftFriendConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID in id, so the break always leaves the block with the ID of
    // the view that was missing.
    missingId: {
      id = R.id.img_avatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      // Reached only when all six views were found; the LinearLayout cast can still throw
      // ClassCastException for a root of another type.
      return new ShopGoodGiftFriendConfirmBinding((LinearLayout) rootView, imgAvatar, tvName, tvUserId, tvDesc, tvPositive, tvNegative);
    }
    // For example, with img_avatar present and tv_name absent, id is R.id.tv_name and the message
    // ends in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
