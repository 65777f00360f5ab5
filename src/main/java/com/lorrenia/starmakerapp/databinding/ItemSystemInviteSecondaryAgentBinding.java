/*
 * The root and the thirteen child views of the invite item layout are held as fields. Both inflate
 * forms end in bind, which looks up the thirteen ids in order and either builds the binding with
 * all of them or throws naming the first absent one, so no field is ever null in a built binding.
 */
package com.lorrenia.starmakerapp.databinding;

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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_system_invite_secondary_agent.
 */
public final class ItemSystemInviteSecondaryAgentBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemMessageAvatar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final LinearLayout clAuthorizeGold;

  @NonNull
  public final ImageView ivAuthorizeGoldIcon;

  @NonNull
  public final TextView tvAuthorizeGoldTitle;

  @NonNull
  public final TextView tvAuthorizeGoldText;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final ImageView agreementCheckbox;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvReject;

  @NonNull
  public final TextView itemMessageTime;

  /**
   * The argument order must match the order of the final call in bind, which passes the views by
   * position; swapping two views of the same type would still compile and bind the wrong ones.
   */
  private ItemSystemInviteSecondaryAgentBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemMessageAvatar, @NonNull TextView tvTitle, @NonNull TextView tvDes, @NonNull LinearLayout clAuthorizeGold, @NonNull ImageView ivAuthorizeGoldIcon, @NonNull TextView tvAuthorizeGoldTitle, @NonNull TextView tvAuthorizeGoldText, @NonNull LinearLayout llAgreement, @NonNull ImageView agreementCheckbox, @NonNull TextView tvAgreement, @NonNull TextView tvAgree, @NonNull TextView tvReject, @NonNull TextView itemMessageTime) {
    this.rootView = rootView;
    this.itemMessageAvatar = itemMessageAvatar;
    this.tvTitle = tvTitle;
    this.tvDes = tvDes;
    this.clAuthorizeGold = clAuthorizeGold;
    this.ivAuthorizeGoldIcon = ivAuthorizeGoldIcon;
    this.tvAuthorizeGoldTitle = tvAuthorizeGoldTitle;
    this.tvAuthorizeGoldText = tvAuthorizeGoldText;
    this.llAgreement = llAgreement;
    this.agreementCheckbox = agreementCheckbox;
    this.tvAgreement = tvAgreement;
    this.tvAgree = tvAgree;
    this.tvReject = tvReject;
    this.itemMessageTime = itemMessageTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSystemInviteSecondaryAgentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent: the root's layout_ attributes are not turned into layout params
    // until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemInviteSecondaryAgentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing attach false returns the item's own root, which bind needs; when attachToParent is
    // true the root is added afterward, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.item_system_invite_secondary_agent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemInviteSecondaryAgentBinding bind(@NonNull View rootView) {
    int id;
    // Each of the thirteen lookups breaks out on null with id left on that view. If tv_des is
    // absent, id is R.id.tv_des and the message reads Missing required view with ID: followed by
    // its resource name.
    missingId: {
      id = R.id.item_message_avatar;
      ImageView itemMessageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageAvatar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.cl_authorize_gold;
      // The found view is cast to the declared type on assignment, so a view with this id of
      // another class throws ClassCastException here instead of reaching the holder.
      LinearLayout clAuthorizeGold = ViewBindings.findChildViewById(rootView, id);
      if (clAuthorizeGold == null) {
        break missingId;
      }

      id = R.id.iv_authorize_gold_icon;
      ImageView ivAuthorizeGoldIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAuthorizeGoldIcon == null) {
        break missingId;
      }

      id = R.id.tv_authorize_gold_title;
      TextView tvAuthorizeGoldTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeGoldTitle == null) {
        break missingId;
      }

      id = R.id.tv_authorize_gold_text;
      TextView tvAuthorizeGoldText = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeGoldText == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.agreement_checkbox;
      ImageView agreementCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreementCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      TextView tvReject = ViewBindings.findChildViewById(rootView, id);
      if (tvReject == null) {
        break missingId;
      }

      // itemMessageTime is looked up last, so it is only reported missing when every other view
      // was found.
      id = R.id.item_message_time;
      TextView itemMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (itemMessageTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view; the root must be a LinearLayout for
      // this cast.
      return new ItemSystemInviteSecondaryAgentBinding((LinearLayout) rootView, itemMessageAvatar, tvTitle, tvDes, clAuthorizeGold, ivAuthorizeGoldIcon, tvAuthorizeGoldTitle, tvAuthorizeGoldText, llAgreement, agreementCheckbox, tvAgreement, tvAgree, tvReject, itemMessageTime);
    }
    // getResourceName gives the id in its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
