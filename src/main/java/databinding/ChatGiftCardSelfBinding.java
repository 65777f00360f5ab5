/*
 * Binds the gift card layout named self to its ConstraintLayout root, gift image, description text
 * and button text. inflate creates the view and delegates to bind, which finds iv_gift, item_desc
 * and tv_btn in that order and stops at the first absent one with a NullPointerException naming
 * it. Apart from the layout it inflates, it matches ChatGiftCardOtherBinding field for field.
 */
package databinding;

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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chat_gift_card_self. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ChatGiftCardSelfBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView itemDesc;

  @NonNull
  public final TextView tvBtn;

  private ChatGiftCardSelfBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGift, @NonNull TextView itemDesc, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.itemDesc = itemDesc;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGiftCardSelfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is applied by addView rather than by the inflater; when it is true, parent must
   * not be null.
   */
  @NonNull
  public static ChatGiftCardSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_gift_card_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGiftCardSelfBinding bind(@NonNull View rootView) {
    int id;
    // id always equals the last id looked up, so the throw after the block reports the view that
    // was not found.
    missingId: {
      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.item_desc;
      TextView itemDesc = ViewBindings.findChildViewById(rootView, id);
      if (itemDesc == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; a root of another type throws
      // ClassCastException at this cast.
      return new ChatGiftCardSelfBinding((ConstraintLayout) rootView, ivGift, itemDesc, tvBtn);
    }
    // The name comes from the root's Resources, so the message carries the full resource name of
    // the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
