/*
 * Gives typed references to the twenty-five child views of the Pro subscription half page and to
 * its FrameLayout root. Instances come from bind, which both inflate overloads call once the
 * layout is inflated; bind walks the ids in a fixed order and constructs the binding only after
 * every one is found. The first absent id is converted to its resource name and thrown in a
 * NullPointerException, so a returned binding never holds a null field. Compared with the gold
 * sheet binding it adds an outside view, a countdown row, a gold subscribe text and a restore
 * text, and has one close image instead of back and close.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/** Holds the views of R.layout.pro_subscribe_half (the Pro subscription's half page). */
public final class ProSubscribeHalfBinding implements ViewBinding {

  /**
   * Private and kept as FrameLayout to match the cast in bind; getRoot is its only accessor.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Declared as plain View, so any view class in the layout satisfies the lookup, but callers get
   * only View methods on it.
   */
  @NonNull
  public final View proSubscribeOutside;

  @NonNull
  public final CustomMaxHeightRelativeLayout proSubscribeContentContainer;

  /**
   * Its type is ContentContainer, the same class the gold sheet binding stores as
   * contentContainer; the field name here does not change what is looked up.
   */
  @NonNull
  public final ContentContainer proSubscribeStateView;

  @NonNull
  public final LockableNestedScrollView halfNestedScrollView;

  @NonNull
  public final ImageView proSubscribeClose;

  @NonNull
  public final TextView tvProTitle;

  @NonNull
  public final ImageView ivProTitle;

  @NonNull
  public final TextView proSubscribeSubTitle;

  @NonNull
  public final ViewPager rightsViewpager;

  @NonNull
  public final CircleIndicator rightsIndicator;

  @NonNull
  public final RecyclerView proSubscribeSkuList;

  @NonNull
  public final LinearLayout llProSubscribeBottomContainer;

  @NonNull
  public final LinearLayout llProSubscribeExpandIcon;

  @NonNull
  public final IconView proSubscribeExpandIcon;

  @NonNull
  public final FrameLayout proSubscribeContinueContainer;

  @NonNull
  public final View proSubscribeContinueScaleAnimationView;

  @NonNull
  public final View proSubscribeContinueTranslationAnimationView;

  @NonNull
  public final TextView proSubscribeContinueText;

  @NonNull
  public final LinearLayout proSubscribeCountdownContainer;

  @NonNull
  public final TextView proSubscribeCountdownText;

  /**
   * Typed as TextView despite the btn prefix; the lookup accepts any TextView subclass, such as a
   * Button, under this id.
   */
  @NonNull
  public final TextView btnGoldSubscribe;

  @NonNull
  public final TextView proSubscribeTxtPrivacyPolicy;

  @NonNull
  public final TextView proSubscribeTxtTermsOfService;

  @NonNull
  public final TextView proSubscribeTxtRestore;

  @NonNull
  public final ProgressBar buyLoadingView;

  /**
   * Arguments arrive in the order bind found them. Many neighbours share a type, for example the
   * five TextView parameters from proSubscribeCountdownText to proSubscribeTxtRestore, so a
   * reordered call still compiles but wires fields to the wrong views.
   */
  private ProSubscribeHalfBinding(@NonNull FrameLayout rootView, @NonNull View proSubscribeOutside, @NonNull CustomMaxHeightRelativeLayout proSubscribeContentContainer, @NonNull ContentContainer proSubscribeStateView, @NonNull LockableNestedScrollView halfNestedScrollView, @NonNull ImageView proSubscribeClose, @NonNull TextView tvProTitle, @NonNull ImageView ivProTitle, @NonNull TextView proSubscribeSubTitle, @NonNull ViewPager rightsViewpager, @NonNull CircleIndicator rightsIndicator, @NonNull RecyclerView proSubscribeSkuList, @NonNull LinearLayout llProSubscribeBottomContainer, @NonNull LinearLayout llProSubscribeExpandIcon, @NonNull IconView proSubscribeExpandIcon, @NonNull FrameLayout proSubscribeContinueContainer, @NonNull View proSubscribeContinueScaleAnimationView, @NonNull View proSubscribeContinueTranslationAnimationView, @NonNull TextView proSubscribeContinueText, @NonNull LinearLayout proSubscribeCountdownContainer, @NonNull TextView proSubscribeCountdownText, @NonNull TextView btnGoldSubscribe, @NonNull TextView proSubscribeTxtPrivacyPolicy, @NonNull TextView proSubscribeTxtTermsOfService, @NonNull TextView proSubscribeTxtRestore, @NonNull ProgressBar buyLoadingView) {
    this.rootView = rootView;
    this.proSubscribeOutside = proSubscribeOutside;
    this.proSubscribeContentContainer = proSubscribeContentContainer;
    this.proSubscribeStateView = proSubscribeStateView;
    this.halfNestedScrollView = halfNestedScrollView;
    this.proSubscribeClose = proSubscribeClose;
    this.tvProTitle = tvProTitle;
    this.ivProTitle = ivProTitle;
    this.proSubscribeSubTitle = proSubscribeSubTitle;
    this.rightsViewpager = rightsViewpager;
    this.rightsIndicator = rightsIndicator;
    this.proSubscribeSkuList = proSubscribeSkuList;
    this.llProSubscribeBottomContainer = llProSubscribeBottomContainer;
    this.llProSubscribeExpandIcon = llProSubscribeExpandIcon;
    this.proSubscribeExpandIcon = proSubscribeExpandIcon;
    this.proSubscribeContinueContainer = proSubscribeContinueContainer;
    this.proSubscribeContinueScaleAnimationView = proSubscribeContinueScaleAnimationView;
    this.proSubscribeContinueTranslationAnimationView = proSubscribeContinueTranslationAnimationView;
    this.proSubscribeContinueText = proSubscribeContinueText;
    this.proSubscribeCountdownContainer = proSubscribeCountdownContainer;
    this.proSubscribeCountdownText = proSubscribeCountdownText;
    this.btnGoldSubscribe = btnGoldSubscribe;
    this.proSubscribeTxtPrivacyPolicy = proSubscribeTxtPrivacyPolicy;
    this.proSubscribeTxtTermsOfService = proSubscribeTxtTermsOfService;
    this.proSubscribeTxtRestore = proSubscribeTxtRestore;
    this.buyLoadingView = buyLoadingView;
  }

  /**
   * Covariant override: returns the root as FrameLayout so no cast is needed at the call site.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a null parent and no attaching; the root then has no parent-derived layout
   * params until the caller adds it somewhere.
   */
  @NonNull
  public static ProSubscribeHalfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false so that inflate returns the layout root, which bind needs; with
   * true the inflater would return the parent. The parent is still passed so the root's layout
   * params come from it. A true attachToParent adds the root afterwards and fails with a
   * NullPointerException if parent is null.
   */
  @NonNull
  public static ProSubscribeHalfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pro_subscribe_half, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Uses the labeled block as one failure exit. id is overwritten just before each lookup, so
   * after a break it is the id that was not found. Example: with the first nineteen views present
   * but pro_subscribe_countdown_text, the twentieth, missing, the break leaves id equal to
   * R.id.pro_subscribe_countdown_text, the last five ids are never checked, and the exception
   * names that id.
   */
  @NonNull
  public static ProSubscribeHalfBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pro_subscribe_outside;
      // The generic lookup casts its result to the declared type on assignment, so a view of an
      // unrelated class under an id throws ClassCastException rather than returning null; for this
      // View target any view matches.
      View proSubscribeOutside = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeOutside == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_content_container;
      CustomMaxHeightRelativeLayout proSubscribeContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeContentContainer == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_state_view;
      ContentContainer proSubscribeStateView = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeStateView == null) {
        break missingId;
      }

      // Uses the same R.id.half_nested_scroll_view as the gold sheet binding; lookups are scoped
      // to the given rootView, so sharing an id across layouts does not mix up the two.
      id = R.id.half_nested_scroll_view;
      LockableNestedScrollView halfNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (halfNestedScrollView == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_close;
      ImageView proSubscribeClose = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeClose == null) {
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

      id = R.id.ll_pro_subscribe_bottom_container;
      LinearLayout llProSubscribeBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProSubscribeBottomContainer == null) {
        break missingId;
      }

      id = R.id.ll_pro_subscribe_expand_icon;
      LinearLayout llProSubscribeExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (llProSubscribeExpandIcon == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_expand_icon;
      IconView proSubscribeExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeExpandIcon == null) {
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

      id = R.id.pro_subscribe_continue_text;
      TextView proSubscribeContinueText = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeContinueText == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_countdown_container;
      LinearLayout proSubscribeCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeCountdownContainer == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_countdown_text;
      TextView proSubscribeCountdownText = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeCountdownText == null) {
        break missingId;
      }

      id = R.id.btn_gold_subscribe;
      TextView btnGoldSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnGoldSubscribe == null) {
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

      id = R.id.pro_subscribe_txt_restore;
      TextView proSubscribeTxtRestore = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeTxtRestore == null) {
        break missingId;
      }

      id = R.id.buy_loading_view;
      ProgressBar buyLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (buyLoadingView == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the FrameLayout cast still throws
      // ClassCastException if rootView is another type.
      return new ProSubscribeHalfBinding((FrameLayout) rootView, proSubscribeOutside, proSubscribeContentContainer, proSubscribeStateView, halfNestedScrollView, proSubscribeClose, tvProTitle, ivProTitle, proSubscribeSubTitle, rightsViewpager, rightsIndicator, proSubscribeSkuList, llProSubscribeBottomContainer, llProSubscribeExpandIcon, proSubscribeExpandIcon, proSubscribeContinueContainer, proSubscribeContinueScaleAnimationView, proSubscribeContinueTranslationAnimationView, proSubscribeContinueText, proSubscribeCountdownContainer, proSubscribeCountdownText, btnGoldSubscribe, proSubscribeTxtPrivacyPolicy, proSubscribeTxtTermsOfService, proSubscribeTxtRestore, buyLoadingView);
    }
    // Only reachable by a break. getResourceName yields a package:type/entry string for the id,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers are not forced to handle it; no partially bound object is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
