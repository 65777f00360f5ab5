/*
 * Inflates the sing home layout and binds five children, from the content container to the view
 * pager, to typed fields. inflate hands the root to bind. bind finds the children under the frame
 * root in a fixed order and throws a NullPointerException naming the first one absent, so the
 * private constructor only receives a full set. There is no one-argument inflate, so callers
 * always pass a parent and an attach flag.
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

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.newsing.view.MainSingHeaderSearchView;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.lorrenia.quasato.shared.view.CustomScrollViewPager;
import com.melodi.android.melodi.R;

/** Holds the views of the sing home, R.layout.main_sing. */
public final class MainSingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final FrameLayout fakeSubPageContainer;

  @NonNull
  public final MainSingHeaderSearchView searchHeader;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final CustomScrollViewPager viewPager;

  private MainSingBinding(@NonNull FrameLayout rootView, @NonNull ContentContainer contentContainer,
      @NonNull FrameLayout fakeSubPageContainer, @NonNull MainSingHeaderSearchView searchHeader,
      @NonNull SlidingTabLayout tabLayout, @NonNull CustomScrollViewPager viewPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.fakeSubPageContainer = fakeSubPageContainer;
    this.searchHeader = searchHeader;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the frame root, so bind's cast holds; the parent
    // only lends layout params before the optional add.
    View root = inflater.inflate(R.layout.main_sing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fake_sub_page_container;
      FrameLayout fakeSubPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (fakeSubPageContainer == null) {
        break missingId;
      }

      id = R.id.search_header;
      // The header is bound as one view; this binding looks up none of its inner children.
      MainSingHeaderSearchView searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The pager is the content of the content container, under the container's content id.
      id = R.id.P;
      // Searched from the layout root rather than from contentContainer, so the lookup succeeds at
      // whatever depth the pager sits.
      CustomScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MainSingBinding((FrameLayout) rootView, contentContainer, fakeSubPageContainer,
          searchHeader, tabLayout, viewPager);
    }
    // Runs only after a break, with id holding the failing lookup; for example, a missing
    // tab_layout leaves id at R.id.tab_layout, and P is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
