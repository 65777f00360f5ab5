/*
 * Binds one R.layout.live_user_send_gift_record_item row. bind looks up six children under the
 * given root in a fixed order, avatar first and follow button last, and stores them with the
 * LinearLayout root. Unlike the labeled-block style used elsewhere, each lookup throws as soon as
 * its view is absent, so the error names the first missing ID in that order. inflate builds the
 * row from the layout and hands it to bind, adding it to a parent first when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.shared.view.FollowButtonView;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/** Holds the views of R.layout.live_user_send_gift_record_item: one gift sender's row: avatar, name, coins given, chat and follow. */
public final class LiveUserSendGiftRecordItemBinding implements ViewBinding {

  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView sendGiftUserNick;

  @NonNull
  public final ImageView giftTypeIcon;

  @NonNull
  public final TextView giftPrice;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final FollowButtonView followButton;

  private LiveUserSendGiftRecordItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar, @NonNull TextView sendGiftUserNick, @NonNull ImageView giftTypeIcon, @NonNull TextView giftPrice, @NonNull ImageView chat, @NonNull FollowButtonView followButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.sendGiftUserNick = sendGiftUserNick;
    this.giftTypeIcon = giftTypeIcon;
    this.giftPrice = giftPrice;
    this.chat = chat;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveUserSendGiftRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so the row gets no parent-derived layout params
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveUserSendGiftRecordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and the addView below does the attaching; calling
    // with true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.live_user_send_gift_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveUserSendGiftRecordItemBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the resource name in any thrown message matches the
    // view that was not found.
    int id;
    id = R.id.avatar;
    // findChildViewById searches the root's children, so the avatar must sit below the root rather
    // than be the root itself.
    AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
    if (avatar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.send_gift_user_nick;
    TextView sendGiftUserNick = ViewBindings.findChildViewById(rootView, id);
    if (sendGiftUserNick == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.gift_type_icon;
    ImageView giftTypeIcon = ViewBindings.findChildViewById(rootView, id);
    if (giftTypeIcon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.gift_price;
    TextView giftPrice = ViewBindings.findChildViewById(rootView, id);
    if (giftPrice == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat;
    ImageView chat = ViewBindings.findChildViewById(rootView, id);
    if (chat == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.follow_button;
    FollowButtonView followButton = ViewBindings.findChildViewById(rootView, id);
    if (followButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Reached only when all six lookups succeeded; the cast fails with ClassCastException if
    // rootView is not a LinearLayout.
    return new LiveUserSendGiftRecordItemBinding((LinearLayout) rootView, avatar, sendGiftUserNick, giftTypeIcon, giftPrice, chat, followButton);
  }
}
