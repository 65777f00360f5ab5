/*
 * Wraps the music square layout: a content container, a refresh layout with its material header
 * and load-more footer, and a pager. Both inflate overloads feed bind, which searches the root's
 * children for five ids in a fixed order and builds the binding only if all of them are present.
 * On the first missing id it throws a NullPointerException naming that id, so the order of the
 * lookups decides which id is reported when several are absent.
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
import androidx.viewpager2.widget.ViewPager2;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.quasato.shared.view.refreshlayout.footer.STLoadMoreFooter;
import com.melodi.android.melodi.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Holds the views of R.layout.fragment_music_square. */
public final class FragmentMusicSquareBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MaterialHeader refreshHeader;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final STLoadMoreFooter loadMoreFooter;

  private FragmentMusicSquareBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer contentContainer,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull MaterialHeader refreshHeader, @NonNull ViewPager2 viewPager,
      @NonNull STLoadMoreFooter loadMoreFooter) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.refreshLayout = refreshLayout;
    this.refreshHeader = refreshHeader;
    this.viewPager = viewPager;
    this.loadMoreFooter = loadMoreFooter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicSquareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMusicSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; attaching, when asked for, happens through
    // addView on a parent that must be non-null.
    View root = inflater.inflate(R.layout.fragment_music_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicSquareBinding bind(@NonNull View rootView) {
    int id;
    // Each break carries the current id out of the block. Reaching the end of the block without a
    // break means all five views were found.
    missingId: {
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      // Assigning to MaterialHeader casts the found view, so another class under refresh_header
      // throws ClassCastException rather than the missing-view error.
      MaterialHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.load_more_footer;
      STLoadMoreFooter loadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreFooter == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child lookup has succeeded.
      return new FragmentMusicSquareBinding((FrameLayout) rootView, contentContainer, refreshLayout, refreshHeader,
          viewPager, loadMoreFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
