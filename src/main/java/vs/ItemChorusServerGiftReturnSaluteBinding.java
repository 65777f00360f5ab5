/*
 * Binds R.layout.item_chorus_server_gift_return_salute: a LinearLayout root plus six children,
 * among them a BadgeAvatarView, two TailLightViews and an ImageView. Only the three-argument
 * inflate is offered, so callers always state a parent and whether to attach. It delegates to
 * bind, which resolves each child by id in a fixed order and throws on the first one absent.
 */
package vs;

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
import com.lorrenia.quasato.general.view.taillight.TailLightView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_chorus_server_gift_return_salute.
 */
public final class ItemChorusServerGiftReturnSaluteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeAvatarView civAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TailLightView tailLightPreView;

  @NonNull
  public final TailLightView tailLightView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView giftPlayView;

  private ItemChorusServerGiftReturnSaluteBinding(@NonNull LinearLayout rootView, @NonNull BadgeAvatarView civAvatar,
      @NonNull TextView tvName, @NonNull TailLightView tailLightPreView, @NonNull TailLightView tailLightView,
      @NonNull TextView tvContent, @NonNull ImageView giftPlayView) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.tvName = tvName;
    this.tailLightPreView = tailLightPreView;
    this.tailLightView = tailLightView;
    this.tvContent = tvContent;
    this.giftPlayView = giftPlayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChorusServerGiftReturnSaluteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only for layout params and returns the new
    // root; addView then attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_chorus_server_gift_return_salute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChorusServerGiftReturnSaluteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The avatar is looked up under R.id.s2 and the name under R.id.Oz; as at every step, id is
      // set first so the exception can report whichever view is absent.
      id = R.id.s2;
      BadgeAvatarView civAvatar = ViewBindings.findChildViewById(rootView, id);
      if (civAvatar == null) {
        break missingId;
      }

      id = R.id.Oz;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The two TailLightView fields come from distinct ids, tail_light_pre_view and
      // tail_light_view, so both must be present.
      id = R.id.tail_light_pre_view;
      TailLightView tailLightPreView = ViewBindings.findChildViewById(rootView, id);
      if (tailLightPreView == null) {
        break missingId;
      }

      id = R.id.tail_light_view;
      TailLightView tailLightView = ViewBindings.findChildViewById(rootView, id);
      if (tailLightView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.gift_play_view;
      ImageView giftPlayView = ViewBindings.findChildViewById(rootView, id);
      if (giftPlayView == null) {
        break missingId;
      }

      // Reached only if all six lookups returned non-null views; the cast requires rootView to be
      // a LinearLayout.
      return new ItemChorusServerGiftReturnSaluteBinding((LinearLayout) rootView, civAvatar, tvName, tailLightPreView,
          tailLightView, tvContent, giftPlayView);
    }
    // id still holds the value set before the failed lookup, for example R.id.tv_content if only
    // that view is absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
