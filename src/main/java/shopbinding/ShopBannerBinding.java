/*
 * Binds the shop_banner layout, a FrameLayout root with one BannerView child. Only the
 * three-argument inflate is present. It inflates without attaching, adds the root to the parent
 * when asked and passes the root to bind. bind throws a NullPointerException naming R.id.banner
 * when that child is absent.
 */
package shopbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.view.banner.BannerView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.shop_banner.
 */
public final class ShopBannerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BannerView banner;

  private ShopBannerBinding(@NonNull FrameLayout rootView, @NonNull BannerView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.shop_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopBannerBinding bind(@NonNull View rootView) {
    int id = R.id.banner;
    BannerView banner = ViewBindings.findChildViewById(rootView, id);
    if (banner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's root is a FrameLayout. Any other root type fails here with a
    // ClassCastException, after the banner was already found.
    return new ShopBannerBinding((FrameLayout) rootView, banner);
  }
}
