/*
 * Gives typed references to the twenty-three child views of the gold half-sheet layout and to its
 * FrameLayout root. Both inflate overloads end in bind, and bind can also be called on a root
 * inflated elsewhere, so every instance passes through the same checks. bind resolves the children
 * by id one after another and calls the private constructor only once all of them are found, which
 * is why the public final fields are never null. The first id that fails is reported by resource
 * name in a NullPointerException, and no binding is returned.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.lorrenia.quasato.general.view.banner.CircleIndicator;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.quasato.shared.view.IconView;
import com.lorrenia.quasato.shared.view.LockableNestedScrollView;
import com.lorrenia.quasato.user.view.CustomMaxHeightRelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.pro_subscribe_gold_half (the Pro subscription's gold sheet). */
public final class ProSubscribeGoldHalfBinding implements ViewBinding {

  /**
   * Typed as FrameLayout because bind casts the view it receives to that type; it is private and
   * leaves only through getRoot, which returns the same narrow type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and set once by the constructor from a view that bind already
   * found, so it keeps pointing at the same child for the life of this binding; replacing a child
   * in the hierarchy later does not update it.
   */
  @NonNull
  public final CustomMaxHeightRelativeLayout contentLayout;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final LockableNestedScrollView halfNestedScrollView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvProTitle;

  @NonNull
  public final ImageView ivProTitle;

  @NonNull
  public final TextView proSubscribeSubTitle;

  /**
   * The ViewPager and the indicator below are found independently; nothing in this class connects
   * them, so any link between the two is left to the caller.
   */
  @NonNull
  public final ViewPager rightsViewpager;

  @NonNull
  public final CircleIndicator rightsIndicator;

  @NonNull
  public final RecyclerView proSubscribeSkuList;

  @NonNull
  public final LinearLayout llProSubscribeGoldBottomContainer;

  @NonNull
  public final LinearLayout llProSubscribeGoldExpandIcon;

  @NonNull
  public final IconView proSubscribeGoldExpandIcon;

  @NonNull
  public final FrameLayout proSubscribeContinueContainer;

  /**
   * Both animation views are declared as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View proSubscribeContinueScaleAnimationView;

  @NonNull
  public final View proSubscribeContinueTranslationAnimationView;

  @NonNull
  public final TextView continueContentView;

  @NonNull
  public final CheckBox autoRenewCheckBox;

  @NonNull
  public final TextView tvAutoRenewTip;

  @NonNull
  public final TextView proSubscribeTxtPrivacyPolicy;

  @NonNull
  public final TextView proSubscribeTxtTermsOfService;

  @NonNull
  public final ProgressBar buyLoadingView;

  /**
   * Parameter order must match the argument list in bind: several neighbours share a type, such as
   * ivBack, ivClose and ivProTitle, and a swapped pair would still compile yet bind each field to
   * the wrong view.
   */
  private ProSubscribeGoldHalfBinding(@NonNull FrameLayout rootView, @NonNull CustomMaxHeightRelativeLayout contentLayout, @NonNull ContentContainer contentContainer, @NonNull LockableNestedScrollView halfNestedScrollView, @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull TextView tvProTitle, @NonNull ImageView ivProTitle, @NonNull TextView proSubscribeSubTitle, @NonNull ViewPager rightsViewpager, @NonNull CircleIndicator rightsIndicator, @NonNull RecyclerView proSubscribeSkuList, @NonNull LinearLayout llProSubscribeGoldBottomContainer, @NonNull LinearLayout llProSubscribeGoldExpandIcon, @NonNull IconView proSubscribeGoldExpandIcon, @NonNull FrameLayout proSubscribeContinueContainer, @NonNull View proSubscribeContinueScaleAnimationView, @NonNull View proSubscribeContinueTranslationAnimationView, @NonNull TextView continueContentView, @NonNull CheckBox autoRenewCheckBox, @NonNull TextView tvAutoRenewTip, @NonNull TextView proSubscribeTxtPrivacyPolicy, @NonNull TextView proSubscribeTxtTermsOfService, @NonNull ProgressBar buyLoadingView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentContainer = contentContainer;
    this.halfNestedScrollView = halfNestedScrollView;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.tvProTitle = tvProTitle;
    this.ivProTitle = ivProTitle;
    this.proSubscribeSubTitle = proSubscribeSubTitle;
    this.rightsViewpager = rightsViewpager;
    this.rightsIndicator = rightsIndicator;
    this.proSubscribeSkuList = proSubscribeSkuList;
    this.llProSubscribeGoldBottomContainer = llProSubscribeGoldBottomContainer;
    this.llProSubscribeGoldExpandIcon = llProSubscribeGoldExpandIcon;
    this.proSubscribeGoldExpandIcon = proSubscribeGoldExpandIcon;
    this.proSubscribeContinueContainer = proSubscribeContinueContainer;
    this.proSubscribeContinueScaleAnimationView = proSubscribeContinueScaleAnimationView;
    this.proSubscribeContinueTranslationAnimationView = proSubscribeContinueTranslationAnimationView;
    this.continueContentView = continueContentView;
    this.autoRenewCheckBox = autoRenewCheckBox;
    this.tvAutoRenewTip = tvAutoRenewTip;
    this.proSubscribeTxtPrivacyPolicy = proSubscribeTxtPrivacyPolicy;
    this.proSubscribeTxtTermsOfService = proSubscribeTxtTermsOfService;
    this.buyLoadingView = buyLoadingView;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower FrameLayout type, so callers need no cast to
   * use FrameLayout methods on the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created without layout params from any parent
   * and is left unattached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static ProSubscribeGoldHalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always uses attachToRoot false, because with true LayoutInflater returns the parent
   * instead of the layout root and bind would search the wrong view. The parent, when given, still
   * lets the inflater build layout params for the root. Attaching is then done by hand with
   * addView; attachToParent true with a null parent throws a NullPointerException there.
   */
  @NonNull
  public static ProSubscribeGoldHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pro_subscribe_gold_half, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block acts as a single exit for failures: each step stores its id before the
   * lookup, so a break leaves id naming the view that was not found. Example: if every view up to
   * iv_back exists but iv_close does not, the block breaks with id equal to R.id.iv_close, the
   * remaining eighteen ids are never checked, and the message names iv_close.
   */
  @NonNull
  public static ProSubscribeGoldHalfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_layout;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view of another class under this id throws ClassCastException here instead of giving null.
      CustomMaxHeightRelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.half_nested_scroll_view;
      LockableNestedScrollView halfNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (halfNestedScrollView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_pro_title;
      TextView tvProTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProTitle == null) {
        break missingId;
      }

      id = R.id.iv_pro_title;
      ImageView ivProTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivProTitle == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_sub_title;
      TextView proSubscribeSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeSubTitle == null) {
        break missingId;
      }

      id = R.id.rights_viewpager;
      ViewPager rightsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (rightsViewpager == null) {
        break missingId;
      }

      id = R.id.rights_indicator;
      CircleIndicator rightsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightsIndicator == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_sku_list;
      RecyclerView proSubscribeSkuList = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeSkuList == null) {
        break missingId;
      }

      id = R.id.ll_pro_subscribe_gold_bottom_container;
      LinearLayout llProSubscribeGoldBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProSubscribeGoldBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_pro_subscribe_gold_expand_icon;
      LinearLayout llProSubscribeGoldExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (llProSubscribeGoldExpandIcon == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_gold_expand_icon;
      IconView proSubscribeGoldExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeGoldExpandIcon == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_continue_container;
      FrameLayout proSubscribeContinueContainer = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeContinueContainer == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_continue_scale_animation_view;
      View proSubscribeContinueScaleAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeContinueScaleAnimationView == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_continue_translation_animation_view;
      View proSubscribeContinueTranslationAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeContinueTranslationAnimationView == null) {
        break missingId;
      }

      id = R.id.continue_content_view;
      TextView continueContentView = ViewBindings.findChildViewById(rootView, id);
      if (continueContentView == null) {
        break missingId;
      }

      id = R.id.auto_renew_check_box;
      CheckBox autoRenewCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (autoRenewCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_auto_renew_tip;
      TextView tvAutoRenewTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewTip == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_txt_privacy_policy;
      TextView proSubscribeTxtPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeTxtPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_txt_terms_of_service;
      TextView proSubscribeTxtTermsOfService = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeTxtTermsOfService == null) {
        break missingId;
      }

      id = R.id.buy_loading_view;
      ProgressBar buyLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buyLoadingView == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The cast means a root that is not a
      // FrameLayout fails with ClassCastException even when every child is present.
      return new ProSubscribeGoldHalfBinding((FrameLayout) rootView, contentLayout, contentContainer, halfNestedScrollView, ivBack, ivClose, tvProTitle, ivProTitle, proSubscribeSubTitle, rightsViewpager, rightsIndicator, proSubscribeSkuList, llProSubscribeGoldBottomContainer, llProSubscribeGoldExpandIcon, proSubscribeGoldExpandIcon, proSubscribeContinueContainer, proSubscribeContinueScaleAnimationView, proSubscribeContinueTranslationAnimationView, continueContentView, autoRenewCheckBox, tvAutoRenewTip, proSubscribeTxtPrivacyPolicy, proSubscribeTxtTermsOfService, buyLoadingView);
    }
    // Reached only through a break. getResourceName turns the numeric id into a package:type/entry
    // name, and itself throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it; it stops a binding
    // with a missing view from ever being returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
