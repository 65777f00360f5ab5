/*
 * Binds the party-tab layout. Its FrameLayout root holds a background image, a search switcher
 * icon, a sliding tab bar, a view pager and a daily-task entry view. Callers get an instance from
 * an inflate overload, which inflates the layout and hands the root to bind, or they call bind
 * directly on a view already inflated from this layout. bind resolves all five children by id
 * before building the binding, so a returned instance never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.general.view.NoScrollViewPager;
import com.lorrenia.quasato.user.view.DailyTaskEnterView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.fragment_home_party_tab (the party tab: its tab bar, search, task
 * center and pages).
 */
public final class FriendRelationFormatter implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView searchSwitcherIcon;

  @NonNull
  public final SlidingTabLayout singTabLayout;

  @NonNull
  public final NoScrollViewPager tabPage;

  @NonNull
  public final DailyTaskEnterView taskCenter;

  private FriendRelationFormatter(@NonNull FrameLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView searchSwitcherIcon, @NonNull SlidingTabLayout singTabLayout,
      @NonNull NoScrollViewPager tabPage, @NonNull DailyTaskEnterView taskCenter) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.searchSwitcherIcon = searchSwitcherIcon;
    this.singTabLayout = singTabLayout;
    this.tabPage = tabPage;
    this.taskCenter = taskCenter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendRelationFormatter inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendRelationFormatter inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root while the inflater leaves the
    // root detached. The addView below runs only when attachToParent is true, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_home_party_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendRelationFormatter bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found. For example, a layout lacking tab_page passes the first three checks and exits on the
    // fourth, naming tab_page.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.search_switcher_icon;
      ImageView searchSwitcherIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchSwitcherIcon == null) {
        break missingId;
      }

      id = R.id.sing_tab_layout;
      SlidingTabLayout singTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (singTabLayout == null) {
        break missingId;
      }

      id = R.id.tab_page;
      NoScrollViewPager tabPage = ViewBindings.findChildViewById(rootView, id);
      if (tabPage == null) {
        break missingId;
      }

      id = R.id.task_center;
      DailyTaskEnterView taskCenter = ViewBindings.findChildViewById(rootView, id);
      if (taskCenter == null) {
        break missingId;
      }

      return new FriendRelationFormatter((FrameLayout) rootView, backgroundImage,
          searchSwitcherIcon, singTabLayout, tabPage, taskCenter);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
