/*
 * Turns the anchor dialog's layout into a typed set of views: inflate makes the view tree and
 * hands it to bind, which finds each of the nine child views by id and passes them, with the root,
 * to the private constructor. The binding only holds references, and whoever inflates it sets
 * text, images and taps on its fields.
 */
package livebinding;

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
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_house_anchor_dialog.
 */
public final class LiveHouseAnchorDialogBinding implements ViewBinding {

  /**
   * The layout's top view, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StableAvatarView imgAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSignature;

  @NonNull
  public final ImageView ivLiveHouseClock;

  @NonNull
  public final TextView tvShowStatus;

  @NonNull
  public final TextView tvShowTime;

  @NonNull
  public final LinearLayout lytFollow;

  @NonNull
  public final ImageView imgFollow;

  @NonNull
  public final TextView tvFollow;

  /**
   * Private, so a binding comes only from inflate or bind, which pair each field with its id.
   */
  private LiveHouseAnchorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull StableAvatarView imgAvatar,
      @NonNull TextView tvNickname,
      @NonNull TextView tvSignature,
      @NonNull ImageView ivLiveHouseClock,
      @NonNull TextView tvShowStatus,
      @NonNull TextView tvShowTime,
      @NonNull LinearLayout lytFollow,
      @NonNull ImageView imgFollow,
      @NonNull TextView tvFollow) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.tvNickname = tvNickname;
    this.tvSignature = tvSignature;
    this.ivLiveHouseClock = ivLiveHouseClock;
    this.tvShowStatus = tvShowStatus;
    this.tvShowTime = tvShowTime;
    this.lytFollow = lytFollow;
    this.imgFollow = imgFollow;
    this.tvFollow = tvFollow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveHouseAnchorDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the layout's own root and not the
    // parent; parent is still passed so the root's layout params are made for it.
    View root = inflater.inflate(R.layout.live_house_anchor_dialog, parent, false);
    if (attachToParent) {
      // When attaching, parent must be non-null, or this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveHouseAnchorDialogBinding bind(@NonNull View rootView) {
    // Each lookup searches rootView and its descendants for the id and returns the first match.
    StableAvatarView imgAvatar = ViewBindings.findChildViewById(rootView, R.id.img_avatar);
    TextView tvNickname = ViewBindings.findChildViewById(rootView, R.id.tv_nickname);
    TextView tvSignature = ViewBindings.findChildViewById(rootView, R.id.tv_signature);
    ImageView ivLiveHouseClock = ViewBindings.findChildViewById(rootView, R.id.iv_live_house_clock);
    TextView tvShowStatus = ViewBindings.findChildViewById(rootView, R.id.tv_show_status);
    TextView tvShowTime = ViewBindings.findChildViewById(rootView, R.id.tv_show_time);
    LinearLayout lytFollow = ViewBindings.findChildViewById(rootView, R.id.lyt_follow);
    ImageView imgFollow = ViewBindings.findChildViewById(rootView, R.id.img_follow);
    TextView tvFollow = ViewBindings.findChildViewById(rootView, R.id.tv_follow);
    // The cast throws a ClassCastException if the layout's root is not a LinearLayout; the
    // arguments follow the constructor's order.
    return new LiveHouseAnchorDialogBinding((LinearLayout) rootView, imgAvatar, tvNickname, tvSignature, ivLiveHouseClock, tvShowStatus, tvShowTime, lytFollow, imgFollow, tvFollow);
  }
}
