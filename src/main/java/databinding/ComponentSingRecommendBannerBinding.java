/*
 * Binds the banner layout's single SingGalleryBannerView and exposes it under two field names.
 * bind throws if banner_view is absent or the root is not a FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.newsing.view.SingGalleryBannerView;
import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.component_sing_recommend_banner: the sing home's banner carousel,
 * which its components name banner or bannerView.
 */
public final class ComponentSingRecommendBannerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SingGalleryBannerView bannerView;

  /**
   * Set to the same object as bannerView in the constructor, so calls through either field act on
   * one view.
   */
  @NonNull
  public final SingGalleryBannerView banner;

  private ComponentSingRecommendBannerBinding(@NonNull FrameLayout rootView, @NonNull SingGalleryBannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.banner = bannerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since addView is then called on it;
   * attachToRoot false keeps the inflated root as the value handed to bind.
   */
  @NonNull
  public static ComponentSingRecommendBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_sing_recommend_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSingRecommendBannerBinding bind(@NonNull View rootView) {
    // With only one required view no labelled block is needed; the check throws straight away with
    // the resource name of banner_view.
    int id = R.id.banner_view;
    SingGalleryBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
    if (bannerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ComponentSingRecommendBannerBinding((FrameLayout) rootView, bannerView);
  }
}
