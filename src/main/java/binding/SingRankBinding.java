/*
 * Binds the rank page layout under a LinearLayout root: a Toolbar, a FrameLayout for the tab bar,
 * a SlidingTabLayout, a ContentContainer and a ViewPager. inflate creates the tree and passes it
 * to bind. bind resolves the five ids in order and stops at the first missing one with a
 * NullPointerException naming it. The binding only holds references, so linking the tabs to the
 * pager and filling the pages is done by its user.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.sing_rank: the rank page's toolbar, tab bar and pages. */
public final class SingRankBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * tabBarContainer and tabs are looked up separately, so each must be found under the root by its
   * own id.
   */
  @NonNull
  public final FrameLayout tabBarContainer;

  @NonNull
  public final SlidingTabLayout tabs;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ViewPager viewPager;

  private SingRankBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull FrameLayout tabBarContainer, @NonNull SlidingTabLayout tabs,
      @NonNull ContentContainer contentContainer, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabBarContainer = tabBarContainer;
    this.tabs = tabs;
    this.contentContainer = contentContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingRankBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sing_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingRankBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so on a break it names the first absent view. A layout with
    // toolbar and tab_bar_container but no tabs reports tabs, and content_container and view_pager
    // are never searched.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tab_bar_container;
      FrameLayout tabBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabBarContainer == null) {
        break missingId;
      }
      id = R.id.tabs;
      SlidingTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      return new SingRankBinding((LinearLayout) rootView, toolbar, tabBarContainer, tabs,
          contentContainer, viewPager);
    }
    // getResourceName maps the int id back to a package:type/name string, so the message shows the
    // layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
