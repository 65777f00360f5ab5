/*
 * Binds the hot goods layout under a FrameLayout root: a scroll view, a banner and its container,
 * three title-and-list pairs for welfare, new and hot goods, and a ContentContainer. bind looks up
 * all ten children in a fixed order and throws, naming the first id it cannot find, so a returned
 * binding never holds a null field. Each lookup searches the whole tree under the root, so
 * nesting, such as the banner sitting inside its container, is not checked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.general.view.banner.BannerView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_shop_hot_goods.
 */
public final class FragmentShopHotGoodsBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final BannerView bannerView;

  /**
   * Each goods section is a title TextView paired with the RecyclerView after it; the three pairs
   * are bound the same way and differ only by id.
   */
  @NonNull
  public final TextView tvTitleGoodsWelfare;

  @NonNull
  public final RecyclerView rvGoodsWelfare;

  @NonNull
  public final TextView tvTitleGoodsNew;

  @NonNull
  public final RecyclerView rvGoodsNew;

  @NonNull
  public final TextView tvTitleGoodsHot;

  @NonNull
  public final RecyclerView rvGoodsHot;

  @NonNull
  public final ContentContainer contentContainer;

  /**
   * The parameter order must match the argument order in bind. Neighbours of the same type, such
   * as the three title TextViews, would still compile if swapped, but would then land in the wrong
   * fields.
   */
  private FragmentShopHotGoodsBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView scrollView, @NonNull FrameLayout bannerContainer, @NonNull BannerView bannerView, @NonNull TextView tvTitleGoodsWelfare, @NonNull RecyclerView rvGoodsWelfare, @NonNull TextView tvTitleGoodsNew, @NonNull RecyclerView rvGoodsNew, @NonNull TextView tvTitleGoodsHot, @NonNull RecyclerView rvGoodsHot, @NonNull ContentContainer contentContainer) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.bannerContainer = bannerContainer;
    this.bannerView = bannerView;
    this.tvTitleGoodsWelfare = tvTitleGoodsWelfare;
    this.rvGoodsWelfare = rvGoodsWelfare;
    this.tvTitleGoodsNew = tvTitleGoodsNew;
    this.rvGoodsNew = rvGoodsNew;
    this.tvTitleGoodsHot = tvTitleGoodsHot;
    this.rvGoodsHot = rvGoodsHot;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopHotGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopHotGoodsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_hot_goods, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopHotGoodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup, so the failure message below names the step that broke out.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.banner_container;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // bannerView is searched from the root, not from bannerContainer, so it is found even if it
      // moves out of that container.
      id = R.id.banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.tv_title_goods_welfare;
      TextView tvTitleGoodsWelfare = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGoodsWelfare == null) {
        break missingId;
      }

      id = R.id.rv_goods_welfare;
      RecyclerView rvGoodsWelfare = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodsWelfare == null) {
        break missingId;
      }

      id = R.id.tv_title_goods_new;
      TextView tvTitleGoodsNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGoodsNew == null) {
        break missingId;
      }

      id = R.id.rv_goods_new;
      RecyclerView rvGoodsNew = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodsNew == null) {
        break missingId;
      }

      id = R.id.tv_title_goods_hot;
      TextView tvTitleGoodsHot = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleGoodsHot == null) {
        break missingId;
      }

      id = R.id.rv_goods_hot;
      RecyclerView rvGoodsHot = ViewBindings.findChildViewById(rootView, id);
      if (rvGoodsHot == null) {
        break missingId;
      }

      // Example: if rv_goods_hot and content_container are both missing, the block breaks at
      // rv_goods_hot and content_container is never looked up.
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view; the cast needs a FrameLayout root.
      return new FragmentShopHotGoodsBinding((FrameLayout) rootView, scrollView, bannerContainer, bannerView, tvTitleGoodsWelfare, rvGoodsWelfare, tvTitleGoodsNew, rvGoodsNew, tvTitleGoodsHot, rvGoodsHot, contentContainer);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
