/*
 * Wraps an inflated fragment_live_picker_songs tree and exposes its sliding tab layout, help
 * button and view pager as typed fields. Only the three-argument inflate exists here, so callers
 * always pass a parent, or null, and an attach flag. Both inflate and bind lead to the private
 * constructor. bind runs all three lookups, checks them together, and throws a
 * NullPointerException that names the layout but not the missing view.
 */
package sz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.fragment_live_picker_songs (the live room's song picker, LivePickerSongsFragment). */
public final class FragmentLivePickerSongsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final View helpButton;

  @NonNull
  public final ViewPager viewPager;

  private FragmentLivePickerSongsBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout tabLayout, @NonNull View helpButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.helpButton = helpButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is used for the root's layout params but not attached during inflation, so bind
   * receives the inflated root; it is added to the parent afterwards only when attachToParent is
   * true.
   */
  @NonNull
  public static FragmentLivePickerSongsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_picker_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLivePickerSongsBinding bind(@NonNull View rootView) {
    // All three lookups run before any check, so a missing tab layout does not stop the search for
    // the other two.
    SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
    View helpButton = ViewBindings.findChildViewById(rootView, R.id.help_button);
    ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
    // One combined test, so the error cannot tell which of the three views was absent.
    if (tabLayout == null || helpButton == null || viewPager == null) {
      throw new NullPointerException("Missing required view in fragment_live_picker_songs");
    }
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new FragmentLivePickerSongsBinding((LinearLayout) rootView, tabLayout, helpButton, viewPager);
  }
}
