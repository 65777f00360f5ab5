/*
 * Wraps one inflated row layout, R.layout.of, whose root is a LinearLayout, and exposes six child
 * views: two ImageViews, three TextViews and a LinearLayout. The only inflate overload takes a
 * parent. It and outside callers both go through bind, which checks the six children in a fixed
 * order and stops at the first missing one.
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

import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.of.
 */
public final class ContentGiftHistoryItemBinding implements ViewBinding {

  /**
   * Typed as LinearLayout, so getRoot returns the row's root without a cast at call sites.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHeadPhoto;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ImageView ivGift;

  private ContentGiftHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHeadPhoto, @NonNull TextView tvUserName, @NonNull LinearLayout layoutContent, @NonNull TextView tvContent, @NonNull TextView tvCount, @NonNull ImageView ivGift) {
    this.rootView = rootView;
    this.ivHeadPhoto = ivHeadPhoto;
    this.tvUserName = tvUserName;
    this.layoutContent = layoutContent;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.ivGift = ivGift;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGiftHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params here. Attaching, when asked, is done by addView
    // below, so the returned binding always wraps the inflated root.
    View root = inflater.inflate(R.layout.of, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGiftHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in declaration order. If several views are missing, only the first in
    // this order, starting with iv_head_photo, is named in the exception.
    missingId: {
      id = R.id.iv_head_photo;
      ImageView ivHeadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPhoto == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type makes bind
      // throw a ClassCastException after all six lookups succeed.
      return new ContentGiftHistoryItemBinding((LinearLayout) rootView, ivHeadPhoto, tvUserName, layoutContent, tvContent, tvCount, ivGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
