/*
 * Binds the full pro_subscribe layout, rooted in a FrameLayout, to 29 child views: a ScrollView
 * area with a static top icon and a PAGView, single-SKU and multiple-SKU sections, a continue
 * button with two animation views, and countdown and gold-entry rows. It also binds privacy, terms
 * and restore TextViews, an error section with a retry button, a progress bar and a close button.
 * Both inflate overloads create the tree and call bind, which resolves every id in declaration
 * order; the first null aborts the binding with a NullPointerException naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.libpag.PAGView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.pro_subscribe (the Pro subscription's full page). */
public final class ProSubscribeBinding implements ViewBinding {

  /**
   * Kept private and returned through getRoot, typed as FrameLayout so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held as RelativeLayout; like every field here it is final and set once, from bind's lookup.
   */
  @NonNull
  public final RelativeLayout contentRlContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView iconStaticTop;

  /**
   * A PAGView from org.libpag; this class only stores the reference and loads, starts or stops
   * nothing.
   */
  @NonNull
  public final PAGView pagViewTop;

  /**
   * Both this and multipleProSkuContainer are required for bind to succeed. Choosing which one is
   * visible is left to callers, as nothing in this class changes visibility.
   */
  @NonNull
  public final LinearLayout singleProSkuContainer;

  @NonNull
  public final TextView singleProSubscribeTitleTv;

  @NonNull
  public final TextView singleStyleDescFirstTv;

  @NonNull
  public final TextView userRightDescTv;

  @NonNull
  public final TextView renewDescTv;

  @NonNull
  public final LinearLayout multipleProSkuContainer;

  @NonNull
  public final TextView proSubscribeTitleTv;

  @NonNull
  public final RecyclerView proSubscribeRights;

  @NonNull
  public final RecyclerView skuRecyclerView;

  @NonNull
  public final FrameLayout proSubscribeContinueContainer;

  /**
   * This and proSubscribeContinueTranslationAnimationView are typed as plain View, so any view
   * class under their ids passes bind; no animation is created in this class.
   */
  @NonNull
  public final View proSubscribeContinueScaleAnimationView;

  @NonNull
  public final View proSubscribeContinueTranslationAnimationView;

  @NonNull
  public final TextView continueButtonTv;

  @NonNull
  public final LinearLayout proSubscribeCountdownContainer;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final LinearLayout goldEntryContainer;

  @NonNull
  public final TextView goldEntryTv;

  /**
   * This and the terms and restore fields are plain TextViews; any click behaviour is set up by
   * callers.
   */
  @NonNull
  public final TextView proSubscribeTxtPrivacyPolicy;

  @NonNull
  public final TextView proSubscribeTxtTermsOfService;

  @NonNull
  public final TextView proSubscribeTxtRestore;

  /**
   * Typed as LinearLayout, so the view under error_rl_container must be a LinearLayout or
   * subclass; any other class throws ClassCastException at its lookup in bind.
   */
  @NonNull
  public final LinearLayout errorRlContainer;

  @NonNull
  public final TextView errorTv;

  /**
   * A TextView field, so a Button, which extends TextView, also satisfies this lookup.
   */
  @NonNull
  public final TextView retryButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ImageView closeButton;

  /**
   * Parameter order must match both the field list and the argument list in bind. Many neighbours
   * share a type (TextView, LinearLayout, RecyclerView, View), so a swap would compile and bind
   * the wrong views.
   */
  private ProSubscribeBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout contentRlContainer, @NonNull ScrollView scrollView, @NonNull ImageView iconStaticTop, @NonNull PAGView pagViewTop, @NonNull LinearLayout singleProSkuContainer, @NonNull TextView singleProSubscribeTitleTv, @NonNull TextView singleStyleDescFirstTv, @NonNull TextView userRightDescTv, @NonNull TextView renewDescTv, @NonNull LinearLayout multipleProSkuContainer, @NonNull TextView proSubscribeTitleTv, @NonNull RecyclerView proSubscribeRights, @NonNull RecyclerView skuRecyclerView, @NonNull FrameLayout proSubscribeContinueContainer, @NonNull View proSubscribeContinueScaleAnimationView, @NonNull View proSubscribeContinueTranslationAnimationView, @NonNull TextView continueButtonTv, @NonNull LinearLayout proSubscribeCountdownContainer, @NonNull TextView countdownTv, @NonNull LinearLayout goldEntryContainer, @NonNull TextView goldEntryTv, @NonNull TextView proSubscribeTxtPrivacyPolicy, @NonNull TextView proSubscribeTxtTermsOfService, @NonNull TextView proSubscribeTxtRestore, @NonNull LinearLayout errorRlContainer, @NonNull TextView errorTv, @NonNull TextView retryButton, @NonNull ProgressBar loadingView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.contentRlContainer = contentRlContainer;
    this.scrollView = scrollView;
    this.iconStaticTop = iconStaticTop;
    this.pagViewTop = pagViewTop;
    this.singleProSkuContainer = singleProSkuContainer;
    this.singleProSubscribeTitleTv = singleProSubscribeTitleTv;
    this.singleStyleDescFirstTv = singleStyleDescFirstTv;
    this.userRightDescTv = userRightDescTv;
    this.renewDescTv = renewDescTv;
    this.multipleProSkuContainer = multipleProSkuContainer;
    this.proSubscribeTitleTv = proSubscribeTitleTv;
    this.proSubscribeRights = proSubscribeRights;
    this.skuRecyclerView = skuRecyclerView;
    this.proSubscribeContinueContainer = proSubscribeContinueContainer;
    this.proSubscribeContinueScaleAnimationView = proSubscribeContinueScaleAnimationView;
    this.proSubscribeContinueTranslationAnimationView = proSubscribeContinueTranslationAnimationView;
    this.continueButtonTv = continueButtonTv;
    this.proSubscribeCountdownContainer = proSubscribeCountdownContainer;
    this.countdownTv = countdownTv;
    this.goldEntryContainer = goldEntryContainer;
    this.goldEntryTv = goldEntryTv;
    this.proSubscribeTxtPrivacyPolicy = proSubscribeTxtPrivacyPolicy;
    this.proSubscribeTxtTermsOfService = proSubscribeTxtTermsOfService;
    this.proSubscribeTxtRestore = proSubscribeTxtRestore;
    this.errorRlContainer = errorRlContainer;
    this.errorTv = errorTv;
    this.retryButton = retryButton;
    this.loadingView = loadingView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root layout attributes of pro_subscribe are not resolved against
   * any parent and nothing is attached.
   */
  @NonNull
  public static ProSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the inflated root is returned rather than parent. parent must be
   * non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ProSubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pro_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break leaves it naming the view that was missing.
    // All locals found so far are dropped and no partial binding is returned.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, so views at any depth are found without first going through a
      // container.
      id = R.id.content_rl_container;
      RelativeLayout contentRlContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentRlContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.icon_static_top;
      ImageView iconStaticTop = ViewBindings.findChildViewById(rootView, id);
      if (iconStaticTop == null) {
        break missingId;
      }

      // The order of these checks decides which id is reported when several are absent. For
      // example, with both pag_view_top and sku_recycler_view missing, only pag_view_top is named.
      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.single_pro_sku_container;
      LinearLayout singleProSkuContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleProSkuContainer == null) {
        break missingId;
      }

      id = R.id.single_pro_subscribe_title_tv;
      TextView singleProSubscribeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (singleProSubscribeTitleTv == null) {
        break missingId;
      }

      id = R.id.single_style_desc_first_tv;
      TextView singleStyleDescFirstTv = ViewBindings.findChildViewById(rootView, id);
      if (singleStyleDescFirstTv == null) {
        break missingId;
      }

      id = R.id.user_right_desc_tv;
      TextView userRightDescTv = ViewBindings.findChildViewById(rootView, id);
      if (userRightDescTv == null) {
        break missingId;
      }

      id = R.id.renew_desc_tv;
      TextView renewDescTv = ViewBindings.findChildViewById(rootView, id);
      if (renewDescTv == null) {
        break missingId;
      }

      id = R.id.multiple_pro_sku_container;
      LinearLayout multipleProSkuContainer = ViewBindings.findChildViewById(rootView, id);
      if (multipleProSkuContainer == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_title_tv;
      TextView proSubscribeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeTitleTv == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_rights;
      RecyclerView proSubscribeRights = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeRights == null) {
        break missingId;
      }

      // skuRecyclerView and proSubscribeRights are both RecyclerView, resolved by different ids;
      // only references are stored, and no adapter is attached here.
      id = R.id.sku_recycler_view;
      RecyclerView skuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skuRecyclerView == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_continue_container;
      FrameLayout proSubscribeContinueContainer = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeContinueContainer == null) {
        break missingId;
      }

      // A missing animation view fails bind just as a missing visible control would, since every
      // lookup here is required.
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

      id = R.id.continue_button_tv;
      TextView continueButtonTv = ViewBindings.findChildViewById(rootView, id);
      if (continueButtonTv == null) {
        break missingId;
      }

      id = R.id.pro_subscribe_countdown_container;
      LinearLayout proSubscribeCountdownContainer = ViewBindings.findChildViewById(rootView, id);
      if (proSubscribeCountdownContainer == null) {
        break missingId;
      }

      id = R.id.countdown_tv;
      TextView countdownTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.gold_entry_container;
      LinearLayout goldEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (goldEntryContainer == null) {
        break missingId;
      }

      id = R.id.gold_entry_tv;
      TextView goldEntryTv = ViewBindings.findChildViewById(rootView, id);
      if (goldEntryTv == null) {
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

      // The error section, retry button and loading view are required alongside the content, so a
      // layout that drops any of them fails bind before a binding exists.
      id = R.id.error_rl_container;
      LinearLayout errorRlContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorRlContainer == null) {
        break missingId;
      }

      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // loading_view must be a ProgressBar or subclass; its visibility and progress are not
      // touched here.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded; the cast throws ClassCastException if rootView
      // is not a FrameLayout.
      return new ProSubscribeBinding((FrameLayout) rootView, contentRlContainer, scrollView, iconStaticTop, pagViewTop, singleProSkuContainer, singleProSubscribeTitleTv, singleStyleDescFirstTv, userRightDescTv, renewDescTv, multipleProSkuContainer, proSubscribeTitleTv, proSubscribeRights, skuRecyclerView, proSubscribeContinueContainer, proSubscribeContinueScaleAnimationView, proSubscribeContinueTranslationAnimationView, continueButtonTv, proSubscribeCountdownContainer, countdownTv, goldEntryContainer, goldEntryTv, proSubscribeTxtPrivacyPolicy, proSubscribeTxtTermsOfService, proSubscribeTxtRestore, errorRlContainer, errorTv, retryButton, loadingView, closeButton);
    }
    // getResourceName converts the failing id into its full resource name for the message, and
    // itself throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
