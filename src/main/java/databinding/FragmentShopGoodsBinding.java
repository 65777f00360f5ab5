/*
 * Binds the shop goods layout: a tab strip, a ViewPager and a ContentContainer under a FrameLayout
 * root. bind checks the three children in order and throws on the first missing one. The root
 * itself is exposed a second time as shopGoodsContainer.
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
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_shop_goods.
 */
public final class FragmentShopGoodsBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Not a separate child: the constructor sets it to the root, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout shopGoodsContainer;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ContentContainer contentContainer;

  private FragmentShopGoodsBinding(@NonNull FrameLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull ViewPager viewPager, @NonNull ContentContainer contentContainer) {
    this.rootView = rootView;
    // Aliases the root. Padding, children or listeners set through either field act on the one
    // view.
    this.shopGoodsContainer = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from tab_layout to content_container; if the tab strip is absent, the pager is
      // never searched.
      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, which backs both root fields.
      return new FragmentShopGoodsBinding((FrameLayout) rootView, tabLayout, viewPager, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached after a break, where id still holds the first missing child's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
