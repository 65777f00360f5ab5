/*
 * Binds R.layout.item_message_gif: a LinearLayout root and eight children. They include an avatar,
 * a name TextView, an IdCardTailLightView, two TailLightViews, a FrameLayout and two ImageViews.
 * Only the three-argument inflate exists; it inflates the tree and calls bind. bind resolves the
 * eight children by id in declaration order and returns a holder only if every one is present;
 * otherwise it throws a NullPointerException naming the first one absent.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.view.taillight.TailLightView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.user.view.IdCardTailLightView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_message_gif.
 */
public final class ItemMessageGifBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeAvatarView civAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final IdCardTailLightView idCardView;

  @NonNull
  public final TailLightView tailLightPreView;

  @NonNull
  public final TailLightView tailLightView;

  @NonNull
  public final FrameLayout lytGif;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivWatermark;

  private ItemMessageGifBinding(@NonNull LinearLayout rootView, @NonNull BadgeAvatarView civAvatar, @NonNull TextView tvName, @NonNull IdCardTailLightView idCardView, @NonNull TailLightView tailLightPreView, @NonNull TailLightView tailLightView, @NonNull FrameLayout lytGif, @NonNull ImageView ivGif, @NonNull ImageView ivWatermark) {
    this.rootView = rootView;
    this.civAvatar = civAvatar;
    this.tvName = tvName;
    this.idCardView = idCardView;
    this.tailLightPreView = tailLightPreView;
    this.tailLightView = tailLightView;
    this.lytGif = lytGif;
    this.ivGif = ivGif;
    this.ivWatermark = ivWatermark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageGifBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root while still taking
    // layout params from parent. addView attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageGifBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The avatar is looked up under R.id.s2 and the name under R.id.Oz; id is reassigned before
      // every lookup so a break reports the right one.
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

      // idCardView is resolved from R.id.XG and must be an IdCardTailLightView.
      id = R.id.XG;
      IdCardTailLightView idCardView = ViewBindings.findChildViewById(rootView, id);
      if (idCardView == null) {
        break missingId;
      }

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

      // lytGif is a FrameLayout taken from R.id.f9 and ivGif an ImageView from R.id.g9. These are
      // separate lookups, so either can be the one reported.
      id = R.id.f9;
      FrameLayout lytGif = ViewBindings.findChildViewById(rootView, id);
      if (lytGif == null) {
        break missingId;
      }

      id = R.id.g9;
      ImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      // iv_watermark is checked last, so it is reported only when all seven earlier views exist.
      id = R.id.iv_watermark;
      ImageView ivWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivWatermark == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new ItemMessageGifBinding((LinearLayout) rootView, civAvatar, tvName, idCardView, tailLightPreView, tailLightView, lytGif, ivGif, ivWatermark);
    }
    // For example, if R.id.XG has no matching view, id still holds it here and its resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
