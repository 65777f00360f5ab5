/*
 * Wraps the views of R.layout.combined_detail: a CoordinatorLayout root with an app bar, a header,
 * a tweet info element, content and fettle frames, a mask, a floating button and a warning
 * container. inflate builds the view tree and hands its root to bind. bind finds each required
 * view in a fixed order and throws on the first one missing. bind can also be called directly on a
 * tree inflated elsewhere, and callers reach the views through the public final fields set once in
 * the constructor.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrenia.quasato.newdetail.element.HeaderElement;
import com.lorrenia.quasato.newdetail.element.NewTweetBeanInfoElement;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.combined_detail. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class CombinedDetailBinding implements ViewBinding {

  /**
   * Kept private and typed as CoordinatorLayout, so getRoot can return it without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView floatingButton;

  @NonNull
  public final HeaderElement headerElement;

  @NonNull
  public final FrameLayout lytContent;

  @NonNull
  public final FrameLayout lytFettle;

  @NonNull
  public final View maskView;

  @NonNull
  public final NewTweetBeanInfoElement tweetInfoView;

  @NonNull
  public final ContentContainer warningView;

  private CombinedDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView floatingButton, @NonNull HeaderElement headerElement,
      @NonNull FrameLayout lytContent, @NonNull FrameLayout lytFettle, @NonNull View maskView,
      @NonNull NewTweetBeanInfoElement tweetInfoView, @NonNull ContentContainer warningView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.floatingButton = floatingButton;
    this.headerElement = headerElement;
    this.lytContent = lytContent;
    this.lytFettle = lytFettle;
    this.maskView = maskView;
    this.tweetInfoView = tweetInfoView;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombinedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater use parent for the root's layout params
    // while still returning the layout's own root, which bind needs; with attach true it would
    // return parent instead.
    View root = inflater.inflate(R.layout.combined_detail, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombinedDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the view that failed; the only
    // normal exit from the block is the return at its end.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches beneath rootView; a null result means no view with this id was
      // found there.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.floating_button;
      ImageView floatingButton = ViewBindings.findChildViewById(rootView, id);
      if (floatingButton == null) {
        break missingId;
      }

      id = R.id.header_element;
      HeaderElement headerElement = ViewBindings.findChildViewById(rootView, id);
      if (headerElement == null) {
        break missingId;
      }

      id = R.id.lyt_content;
      FrameLayout lytContent = ViewBindings.findChildViewById(rootView, id);
      if (lytContent == null) {
        break missingId;
      }

      id = R.id.lyt_fettle;
      FrameLayout lytFettle = ViewBindings.findChildViewById(rootView, id);
      if (lytFettle == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tweet_info_view;
      NewTweetBeanInfoElement tweetInfoView = ViewBindings.findChildViewById(rootView, id);
      if (tweetInfoView == null) {
        break missingId;
      }

      id = R.id.warning_view;
      ContentContainer warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CoordinatorLayout, for example
      // when bind is given another layout's root.
      return new CombinedDetailBinding((CoordinatorLayout) rootView, appBarLayout, floatingButton,
          headerElement, lytContent, lytFettle, maskView, tweetInfoView, warningView);
    }
    // getResourceName gives the full resource name; for example, a missing mask_view yields a
    // message ending in ":id/mask_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
