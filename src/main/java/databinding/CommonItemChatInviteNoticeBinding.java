/*
 * Gives typed access to the twelve child views of the chat invite notice layout and to its
 * LinearLayout root. inflate produces the tree, and bind then resolves the children in field
 * order, stopping with a NullPointerException at the first absent id. Containers such as the
 * ConstraintLayout and the LinearLayouts are bound alongside the views they hold, each found
 * separately from the root. A returned binding therefore has every field non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_item_chat_invite_notice. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class CommonItemChatInviteNoticeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nameInvite;

  /**
   * Found by its own lookup from the root, like every view inside it; holding this container does
   * not change how its children are found.
   */
  @NonNull
  public final ConstraintLayout clAuthorizeGold;

  @NonNull
  public final ImageView ivAuthorizeGoldIcon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final View vDividerHorizontal;

  @NonNull
  public final LinearLayout llButtonGroup;

  @NonNull
  public final TextView tvSingleBtn;

  /**
   * Thirteen parameters in a fixed order; several share TextView or LinearLayout, so a swapped
   * pair here or in bind would still compile and bind the wrong views.
   */
  private CommonItemChatInviteNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUser, @NonNull TextView name, @NonNull TextView nameInvite, @NonNull ConstraintLayout clAuthorizeGold, @NonNull ImageView ivAuthorizeGoldIcon, @NonNull TextView title, @NonNull TextView subTitle, @NonNull TextView tvDescription, @NonNull LinearLayout llAgreement, @NonNull View vDividerHorizontal, @NonNull LinearLayout llButtonGroup, @NonNull TextView tvSingleBtn) {
    this.rootView = rootView;
    this.ivUser = ivUser;
    this.name = name;
    this.nameInvite = nameInvite;
    this.clAuthorizeGold = clAuthorizeGold;
    this.ivAuthorizeGoldIcon = ivAuthorizeGoldIcon;
    this.title = title;
    this.subTitle = subTitle;
    this.tvDescription = tvDescription;
    this.llAgreement = llAgreement;
    this.vDividerHorizontal = vDividerHorizontal;
    this.llButtonGroup = llButtonGroup;
    this.tvSingleBtn = tvSingleBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemChatInviteNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemChatInviteNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the root that bind searches.
    View root = inflater.inflate(R.layout.common_item_chat_invite_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemChatInviteNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so after a break id names the first child that was missing.
    missingId: {
      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
        break missingId;
      }

      // Lookups start from the root and search its descendants, so a child is found at any depth,
      // not only as a direct child.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_invite;
      TextView nameInvite = ViewBindings.findChildViewById(rootView, id);
      if (nameInvite == null) {
        break missingId;
      }

      // The generic lookup casts at this assignment; a view of another class under this id throws
      // ClassCastException here.
      id = R.id.cl_authorize_gold;
      ConstraintLayout clAuthorizeGold = ViewBindings.findChildViewById(rootView, id);
      if (clAuthorizeGold == null) {
        break missingId;
      }

      id = R.id.iv_authorize_gold_icon;
      ImageView ivAuthorizeGoldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorizeGoldIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.v_divider_horizontal;
      View vDividerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (vDividerHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_button_group;
      LinearLayout llButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (llButtonGroup == null) {
        break missingId;
      }

      id = R.id.tv_single_btn;
      TextView tvSingleBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleBtn == null) {
        break missingId;
      }

      // Reached only when all twelve lookups return views; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new CommonItemChatInviteNoticeBinding((LinearLayout) rootView, ivUser, name, nameInvite, clAuthorizeGold, ivAuthorizeGoldIcon, title, subTitle, tvDescription, llAgreement, vDividerHorizontal, llButtonGroup, tvSingleBtn);
    }
    // The string shares the label's name, which compiles because labels and variables are separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
