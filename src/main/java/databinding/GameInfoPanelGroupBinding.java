/*
 * Binds the game_info_panel_group layout, a LinearLayout holding a HorizontalScrollView, a
 * RadioGroup used as a tab row, and a ViewPager. Only the three-argument inflate exists, so
 * callers always state the parent and whether to attach. That inflate, like a direct call to bind,
 * resolves the three ids in order and fails on the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.game_info_panel_group.
 */
public final class GameInfoPanelGroupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView tabScrollView;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final ViewPager viewPager;

  private GameInfoPanelGroupBinding(@NonNull LinearLayout rootView, @NonNull HorizontalScrollView tabScrollView, @NonNull RadioGroup tabGroup, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabScrollView = tabScrollView;
    this.tabGroup = tabGroup;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated detached and then added only when attachToParent is true, which makes a
   * non-null parent necessary in that case.
   */
  @NonNull
  public static GameInfoPanelGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.game_info_panel_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameInfoPanelGroupBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the labeled block is left early it holds the id that was not
    // found.
    int id;
    // Ids are searched as tab_scroll_view, tab_group, view_pager. Example: if tab_group is
    // missing, the break happens with id equal to R.id.tab_group, and view_pager is never looked
    // up.
    missingId: {
      id = R.id.tab_scroll_view;
      HorizontalScrollView tabScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tabScrollView == null) {
        break missingId;
      }

      id = R.id.tab_group;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new GameInfoPanelGroupBinding((LinearLayout) rootView, tabScrollView, tabGroup, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
