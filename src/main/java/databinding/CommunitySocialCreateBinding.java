/*
 * Binds a form laid out in a LinearLayout. It holds a back ImageView, a title, another image, a
 * limit text, six views of the CommunityCreate classes and a submit TextView. Two of the six share
 * one class. inflate makes the tree detached and adds it to parent only when asked, before calling
 * bind. bind resolves the eleven ids one by one and builds the binding only when all are present.
 * The first absent id stops the lookups and is reported in a NullPointerException, so the layout
 * must keep every id to be bindable.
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
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunityCreateSociaTypeView;
import com.seldarel.community.ui.view.CommunityCreateSocialInputView;
import com.seldarel.community.ui.view.CommunityCreateSocialNameView;
import com.seldarel.community.ui.view.CommunityCreateSocialRuleChooseView;
import com.seldarel.community.ui.view.CommunityCreateSocialUploadCoverView;

/**
 * Holds the views of R.layout.community_social_create.
 */
public final class CommunitySocialCreateBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView createTitleBack;

  @NonNull
  public final TextView createTitle;

  @NonNull
  public final ImageView ivApplication;

  @NonNull
  public final TextView socialCreateLimitDesc;

  @NonNull
  public final CommunityCreateSocialUploadCoverView socialCover;

  @NonNull
  public final CommunityCreateSocialNameView socialName;

  /**
   * The lookup result is cast to CommunityCreateSociaTypeView on assignment, so a view of another
   * class with this id throws ClassCastException.
   */
  @NonNull
  public final CommunityCreateSociaTypeView socialType;

  /**
   * socialDesc and socialApplyReason share the CommunityCreateSocialInputView class but have
   * different ids, so they are two separate instances.
   */
  @NonNull
  public final CommunityCreateSocialInputView socialDesc;

  @NonNull
  public final CommunityCreateSocialInputView socialApplyReason;

  @NonNull
  public final CommunityCreateSocialRuleChooseView socialRuleChoose;

  /**
   * A TextView; any click handling it has is set outside this binding.
   */
  @NonNull
  public final TextView submitApply;

  private CommunitySocialCreateBinding(@NonNull LinearLayout rootView, @NonNull ImageView createTitleBack, @NonNull TextView createTitle, @NonNull ImageView ivApplication, @NonNull TextView socialCreateLimitDesc, @NonNull CommunityCreateSocialUploadCoverView socialCover, @NonNull CommunityCreateSocialNameView socialName, @NonNull CommunityCreateSociaTypeView socialType, @NonNull CommunityCreateSocialInputView socialDesc, @NonNull CommunityCreateSocialInputView socialApplyReason, @NonNull CommunityCreateSocialRuleChooseView socialRuleChoose, @NonNull TextView submitApply) {
    this.rootView = rootView;
    this.createTitleBack = createTitleBack;
    this.createTitle = createTitle;
    this.ivApplication = ivApplication;
    this.socialCreateLimitDesc = socialCreateLimitDesc;
    this.socialCover = socialCover;
    this.socialName = socialName;
    this.socialType = socialType;
    this.socialDesc = socialDesc;
    this.socialApplyReason = socialApplyReason;
    this.socialRuleChoose = socialRuleChoose;
    this.submitApply = submitApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunitySocialCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching, so the form's root has no layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunitySocialCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; attaching to parent, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.community_social_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunitySocialCreateBinding bind(@NonNull View rootView) {
    // id tracks the current lookup. With eleven lookups, a failure at social_rule_choose means the
    // first nine succeeded and submit_apply is never searched.
    int id;
    missingId: {
      id = R.id.create_title_back;
      ImageView createTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (createTitleBack == null) {
        break missingId;
      }

      id = R.id.create_title;
      TextView createTitle = ViewBindings.findChildViewById(rootView, id);
      if (createTitle == null) {
        break missingId;
      }

      id = R.id.iv_application;
      ImageView ivApplication = ViewBindings.findChildViewById(rootView, id);
      if (ivApplication == null) {
        break missingId;
      }

      id = R.id.social_create_limit_desc;
      TextView socialCreateLimitDesc = ViewBindings.findChildViewById(rootView, id);
      if (socialCreateLimitDesc == null) {
        break missingId;
      }

      id = R.id.social_cover;
      // Custom view lookups work like the platform ones: findChildViewById returns the view as the
      // declared class, or null when no descendant has the id.
      CommunityCreateSocialUploadCoverView socialCover = ViewBindings.findChildViewById(rootView, id);
      if (socialCover == null) {
        break missingId;
      }

      id = R.id.social_name;
      CommunityCreateSocialNameView socialName = ViewBindings.findChildViewById(rootView, id);
      if (socialName == null) {
        break missingId;
      }

      id = R.id.social_type;
      CommunityCreateSociaTypeView socialType = ViewBindings.findChildViewById(rootView, id);
      if (socialType == null) {
        break missingId;
      }

      id = R.id.social_desc;
      CommunityCreateSocialInputView socialDesc = ViewBindings.findChildViewById(rootView, id);
      if (socialDesc == null) {
        break missingId;
      }

      id = R.id.social_apply_reason;
      CommunityCreateSocialInputView socialApplyReason = ViewBindings.findChildViewById(rootView, id);
      if (socialApplyReason == null) {
        break missingId;
      }

      id = R.id.social_rule_choose;
      CommunityCreateSocialRuleChooseView socialRuleChoose = ViewBindings.findChildViewById(rootView, id);
      if (socialRuleChoose == null) {
        break missingId;
      }

      id = R.id.submit_apply;
      TextView submitApply = ViewBindings.findChildViewById(rootView, id);
      if (submitApply == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, matching the field and the return
      // type of getRoot.
      return new CommunitySocialCreateBinding((LinearLayout) rootView, createTitleBack, createTitle, ivApplication, socialCreateLimitDesc, socialCover, socialName, socialType, socialDesc, socialApplyReason, socialRuleChoose, submitApply);
    }
    // Builds the message from the resource name of the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
