/*
 * Binds one gift record row under a LinearLayout root: sender avatar and nickname, time, gift
 * icon, name and count, a price with its icon, and a thank text view. The inflate overloads create
 * the row and hand it to bind. bind resolves the nine children in a fixed order and passes them to
 * the private constructor in that same order. Adding a view therefore means adding a field, a
 * constructor parameter and a lookup step together.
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
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_gift_record_item.
 */
public final class GiftRecordItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView sendGiftUserNick;

  @NonNull
  public final TextView giftTime;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final TextView giftNum;

  @NonNull
  public final ImageView giftTypeIcon;

  @NonNull
  public final TextView giftPrice;

  @NonNull
  public final TextView thankButton;

  private GiftRecordItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView, @NonNull TextView sendGiftUserNick, @NonNull TextView giftTime, @NonNull ImageView giftIcon, @NonNull TextView giftName, @NonNull TextView giftNum, @NonNull ImageView giftTypeIcon, @NonNull TextView giftPrice, @NonNull TextView thankButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.sendGiftUserNick = sendGiftUserNick;
    this.giftTime = giftTime;
    this.giftIcon = giftIcon;
    this.giftName = giftName;
    this.giftNum = giftNum;
    this.giftTypeIcon = giftTypeIcon;
    this.giftPrice = giftPrice;
    this.thankButton = thankButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the row comes back unattached, and its root
    // layout_ attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then attached by addView only when asked; the three-argument
    // form needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.live_gift_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftRecordItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. For example, if gift_record_gift_icon
    // and gift_record_price are both absent, the jump happens with id set to the icon's id, and
    // the price is never searched.
    missingId: {
      id = R.id.gift_record_avatar;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // sendGiftUserNick is bound from the id gift_record_user_nick, so the layout must keep that
      // id.
      id = R.id.gift_record_user_nick;
      TextView sendGiftUserNick = ViewBindings.findChildViewById(rootView, id);
      if (sendGiftUserNick == null) {
        break missingId;
      }

      id = R.id.gift_record_time;
      TextView giftTime = ViewBindings.findChildViewById(rootView, id);
      if (giftTime == null) {
        break missingId;
      }

      id = R.id.gift_record_gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_record_gift_name;
      TextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.gift_record_gift_num;
      TextView giftNum = ViewBindings.findChildViewById(rootView, id);
      if (giftNum == null) {
        break missingId;
      }

      // giftTypeIcon is bound from the id gift_record_coin_icon, so the layout must keep that id.
      id = R.id.gift_record_coin_icon;
      ImageView giftTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftTypeIcon == null) {
        break missingId;
      }

      id = R.id.gift_record_price;
      TextView giftPrice = ViewBindings.findChildViewById(rootView, id);
      if (giftPrice == null) {
        break missingId;
      }

      id = R.id.gift_record_thank;
      TextView thankButton = ViewBindings.findChildViewById(rootView, id);
      if (thankButton == null) {
        break missingId;
      }

      return new GiftRecordItemBinding((LinearLayout) rootView, avatarView, sendGiftUserNick, giftTime, giftIcon, giftName, giftNum, giftTypeIcon, giftPrice, thankButton);
    }
    // The resource name rather than the raw int goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
