/*
 * Binds the six required child views of the shop goods preview layout under a FrameLayout root: an
 * ImageView, a PAGView, a ShopVideoPlayerView, a LinearLayout, a StableAvatarView and a TextView.
 * inflate creates the tree and passes its root to bind. bind looks each child up by id in order
 * and builds the binding only once all six are found; otherwise it throws for the first absent id.
 */
package wf0;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_goods_preview.
 */
public final class ShopGoodsPreviewBinding implements ViewBinding {

  /**
   * Types are written fully qualified rather than imported. bind casts the received view to
   * FrameLayout, so another root class throws ClassCastException.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ImageView ivImagePreview;

  @NonNull
  public final org.libpag.PAGView pagAnim;

  @NonNull
  public final com.lorrenia.shoplib.view.ShopVideoPlayerView videoPlayer;

  @NonNull
  public final android.widget.LinearLayout llAvatarPreview;

  @NonNull
  public final com.lorrenia.quasato.shared.view.avatar.StableAvatarView avatarView;

  @NonNull
  public final android.widget.TextView tvName;

  private ShopGoodsPreviewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ImageView ivImagePreview, @NonNull org.libpag.PAGView pagAnim, @NonNull com.lorrenia.shoplib.view.ShopVideoPlayerView videoPlayer, @NonNull android.widget.LinearLayout llAvatarPreview, @NonNull com.lorrenia.quasato.shared.view.avatar.StableAvatarView avatarView, @NonNull android.widget.TextView tvName) {
    this.rootView = rootView;
    this.ivImagePreview = ivImagePreview;
    this.pagAnim = pagAnim;
    this.videoPlayer = videoPlayer;
    this.llAvatarPreview = llAvatarPreview;
    this.avatarView = avatarView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopGoodsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopGoodsPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false so inflate returns the layout's root for bind; the parent only lends layout
    // params.
    View root = inflater.inflate(R.layout.shop_goods_preview, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopGoodsPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw below with id naming that view. A layout without
    // video_player fails at the third lookup, before ll_avatar_preview is checked.
    missingId: {
      id = R.id.iv_image_preview;
      // The variable's type fixes the class findChildViewById returns, so a view of a different
      // class under this id throws ClassCastException rather than returning null.
      android.widget.ImageView ivImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview == null) {
        break missingId;
      }

      id = R.id.pag_anim;
      org.libpag.PAGView pagAnim = ViewBindings.findChildViewById(rootView, id);
      if (pagAnim == null) {
        break missingId;
      }

      id = R.id.video_player;
      com.lorrenia.shoplib.view.ShopVideoPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.ll_avatar_preview;
      android.widget.LinearLayout llAvatarPreview = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarPreview == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      com.lorrenia.quasato.shared.view.avatar.StableAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ShopGoodsPreviewBinding((android.widget.FrameLayout) rootView, ivImagePreview, pagAnim, videoPlayer, llAvatarPreview, avatarView, tvName);
    }
    // The message carries the full resource name (package, type and entry) of the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
