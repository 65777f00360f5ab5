/*
 * Binds a LinearLayout root to a back image, a SlidingTabLayout and a ViewPager. inflate builds
 * the tree and calls bind. bind finds the three children in order and throws a
 * NullPointerException naming the first missing ID. The tab strip and pager are returned
 * unconnected, and this binding does not link the SlidingTabLayout to the ViewPager.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_boom_setting.
 */
public final class NumberBoomSettingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * The lookup result is cast to this field's type on assignment. A view of another class under
   * tab_indicator fails with ClassCastException here rather than with the missing-view message.
   */
  @NonNull
  public final SlidingTabLayout tabIndicator;

  @NonNull
  public final ViewPager viewPager;

  private NumberBoomSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn, @NonNull SlidingTabLayout tabIndicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBoomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, ready for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBoomSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.number_boom_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBoomSettingBinding bind(@NonNull View rootView) {
    // id follows each lookup. A layout without view_pager reports view_pager after the back button
    // and tab strip were found.
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      SlidingTabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new NumberBoomSettingBinding((LinearLayout) rootView, backBtn, tabIndicator, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
