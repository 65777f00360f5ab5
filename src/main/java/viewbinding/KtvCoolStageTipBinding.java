/*
 * Binds R.layout.ktv_cool_stage_tip to a ConstraintLayout root holding a background image, a title
 * text and an AvatarView. Both inflate overloads end in bind. bind looks up bg_image, tv_title and
 * av_avatar in order and returns a binding only when all three are present; otherwise it throws
 * with the resource name of the missing one.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/**
 * Holds the views of R.layout.ktv_cool_stage_tip.
 */
public final class KtvCoolStageTipBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view under av_avatar must be an AvatarView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final AvatarView avAvatar;

  private KtvCoolStageTipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImage, @NonNull TextView tvTitle, @NonNull AvatarView avAvatar) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.tvTitle = tvTitle;
    this.avAvatar = avAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KtvCoolStageTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KtvCoolStageTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the tip's own root for bind. Manual attaching requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.ktv_cool_stage_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KtvCoolStageTipBinding bind(@NonNull View rootView) {
    int id;
    // The first null breaks out with id still holding that ID. For example, a found bg_image with
    // a missing tv_title ends the search there and the message names tv_title.
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.av_avatar;
      AvatarView avAvatar = ViewBindings.findChildViewById(rootView, id);
      if (avAvatar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three views are found.
      return new KtvCoolStageTipBinding((ConstraintLayout) rootView, bgImage, tvTitle, avAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
