/*
 * Binds the new_user_discount layout: a FrameLayout root holding two animation views, a
 * LinearLayout container, a close icon, title and subtitle texts, current and original price
 * texts, a countdown view, and a buy button with its label. inflate builds the tree and passes its
 * root to bind, which looks up the eleven child views by id in field order and stops at the first
 * one that is absent. The private constructor only stores what bind found, so a binding exists
 * only when all eleven views were present.
 */
package cw0;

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
import com.lorrenia.quasato.shared.view.DiscountCountDownView;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.new_user_discount. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class NewUserDiscountBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PAGView pagAnimViewBackground;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final DiscountCountDownView countDownView;

  @NonNull
  public final FrameLayout btnBuy;

  @NonNull
  public final TextView tvBtnBuy;

  @NonNull
  public final PAGView pagAnimView;

  private NewUserDiscountBinding(@NonNull FrameLayout rootView, @NonNull PAGView pagAnimViewBackground, @NonNull LinearLayout container, @NonNull ImageView ivClose, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull TextView tvCurrentPrice, @NonNull TextView tvOriginalPrice, @NonNull DiscountCountDownView countDownView, @NonNull FrameLayout btnBuy, @NonNull TextView tvBtnBuy, @NonNull PAGView pagAnimView) {
    this.rootView = rootView;
    this.pagAnimViewBackground = pagAnimViewBackground;
    this.container = container;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.countDownView = countDownView;
    this.btnBuy = btnBuy;
    this.tvBtnBuy = tvBtnBuy;
    this.pagAnimView = pagAnimView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout's root, which bind needs. When
    // attachToParent is true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.new_user_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserDiscountBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id set to the one that failed. For example, if
    // everything up to tv_subtitle is found but tv_current_price is not, the rest are never looked
    // up and the message names tv_current_price.
    missingId: {
      id = R.id.pag_anim_view_background;
      PAGView pagAnimViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (pagAnimViewBackground == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_current_price;
      TextView tvCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.count_down_view;
      DiscountCountDownView countDownView = ViewBindings.findChildViewById(rootView, id);
      if (countDownView == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      FrameLayout btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.tv_btn_buy;
      TextView tvBtnBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnBuy == null) {
        break missingId;
      }

      id = R.id.pag_anim_view;
      PAGView pagAnimView = ViewBindings.findChildViewById(rootView, id);
      if (pagAnimView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root must be a FrameLayout or the cast
      // throws.
      return new NewUserDiscountBinding((FrameLayout) rootView, pagAnimViewBackground, container, ivClose, tvTitle, tvSubtitle, tvCurrentPrice, tvOriginalPrice, countDownView, btnBuy, tvBtnBuy, pagAnimView);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
