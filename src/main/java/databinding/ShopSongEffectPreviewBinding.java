/*
 * Wraps an inflated shop_song_effect_preview layout with a FrameLayout root and exposes twelve
 * views inside it as final public fields. Both inflate overloads inflate without letting
 * LayoutInflater attach, optionally add the root to the given parent, and pass it to bind. bind
 * resolves the twelve ids in a fixed sequence. A single missing id aborts it with a
 * NullPointerException naming that id, so no partly filled binding is ever returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_song_effect_preview.
 */
public final class ShopSongEffectPreviewBinding implements ViewBinding {

  /**
   * Returned by getRoot. After inflate(inflater), this is the view to add to a container.
   */
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.FrameLayout bgContainer;

  @NonNull
  public final android.widget.FrameLayout bgPlay;

  @NonNull
  public final android.widget.ImageView ivImagePreview;

  /**
   * Bound as a FrameLayout, so a view of another class at pag_view_container fails the cast in
   * bind.
   */
  @NonNull
  public final android.widget.FrameLayout pagViewContainer;

  @NonNull
  public final android.widget.ImageView ivPlay;

  @NonNull
  public final android.widget.TextView tvTitle;

  @NonNull
  public final android.widget.TextView tvDes;

  @NonNull
  public final android.widget.TextView tvBuyState;

  @NonNull
  public final android.widget.LinearLayout llCoin;

  @NonNull
  public final android.widget.ImageView ivCoin;

  @NonNull
  public final android.widget.TextView tvCoin;

  @NonNull
  public final android.widget.LinearLayout llVipFree;

  /**
   * Private. Each final field is assigned once here and cannot be reassigned.
   */
  private ShopSongEffectPreviewBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout bgContainer, @NonNull android.widget.FrameLayout bgPlay, @NonNull android.widget.ImageView ivImagePreview, @NonNull android.widget.FrameLayout pagViewContainer, @NonNull android.widget.ImageView ivPlay, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvDes, @NonNull android.widget.TextView tvBuyState, @NonNull android.widget.LinearLayout llCoin, @NonNull android.widget.ImageView ivCoin, @NonNull android.widget.TextView tvCoin, @NonNull android.widget.LinearLayout llVipFree) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.bgPlay = bgPlay;
    this.ivImagePreview = ivImagePreview;
    this.pagViewContainer = pagViewContainer;
    this.ivPlay = ivPlay;
    this.tvTitle = tvTitle;
    this.tvDes = tvDes;
    this.tvBuyState = tvBuyState;
    this.llCoin = llCoin;
    this.ivCoin = ivCoin;
    this.tvCoin = tvCoin;
    this.llVipFree = llVipFree;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopSongEffectPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopSongEffectPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets LayoutParams be generated for the root, while attachToRoot false keeps
    // the returned view as the layout root.
    View root = inflater.inflate(R.layout.shop_song_effect_preview, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopSongEffectPreviewBinding bind(@NonNull View rootView) {
    // Keeps the id of the failed lookup when the labeled block is left by break.
    int id;
    // The label turns each failed lookup into a jump to the error path after the block.
    missingId: {
      id = R.id.bg_container;
      android.widget.FrameLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }
      id = R.id.bg_play;
      android.widget.FrameLayout bgPlay = ViewBindings.findChildViewById(rootView, id);
      if (bgPlay == null) {
        break missingId;
      }
      id = R.id.iv_image_preview;
      android.widget.ImageView ivImagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivImagePreview == null) {
        break missingId;
      }
      id = R.id.pag_view_container;
      android.widget.FrameLayout pagViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (pagViewContainer == null) {
        break missingId;
      }
      id = R.id.iv_play;
      android.widget.ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_des;
      android.widget.TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }
      id = R.id.tv_buy_state;
      android.widget.TextView tvBuyState = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyState == null) {
        break missingId;
      }
      id = R.id.ll_coin;
      // ll_coin, iv_coin and tv_coin are each resolved against rootView directly; none is searched
      // for inside another.
      android.widget.LinearLayout llCoin = ViewBindings.findChildViewById(rootView, id);
      if (llCoin == null) {
        break missingId;
      }
      id = R.id.iv_coin;
      android.widget.ImageView ivCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivCoin == null) {
        break missingId;
      }
      id = R.id.tv_coin;
      android.widget.TextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }
      id = R.id.ll_vip_free;
      android.widget.LinearLayout llVipFree = ViewBindings.findChildViewById(rootView, id);
      if (llVipFree == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException for any other root class.
      return new ShopSongEffectPreviewBinding((android.widget.FrameLayout) rootView, bgContainer, bgPlay, ivImagePreview, pagViewContainer, ivPlay, tvTitle, tvDes, tvBuyState, llCoin, ivCoin, tvCoin, llVipFree);
    }
    // For example, if tv_des is absent, the lookups from tv_buy_state onward never run and the
    // message names tv_des.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
