/*
 * Binds a filter dialog layout: a FrameLayout root holding a list panel with a sliding tab strip,
 * a reset text, a ViewPager, a sub list panel and a level container with its RecyclerView. bind
 * checks the seven children one by one and throws at the first that is missing, so a binding
 * exists only when all of them are present. Unlike the sibling bindings here, each failure message
 * carries a fixed view name instead of a resource name looked up at runtime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.beauty_filter_dialog, the beauty filter dialog (BeautyFilterDialogFragment): its tabs, pages, sub list and level panel. */
public final class BeautyFilterDialogBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final LinearLayout filterListPanel;

  @NonNull
  public final SlidingTabLayout tabStrip;

  @NonNull
  public final TextView ivReset;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final FrameLayout subListPanel;

  @NonNull
  public final FrameLayout flLevelContainer;

  @NonNull
  public final RecyclerView rvFilterLevelList;

  private BeautyFilterDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootContainer, @NonNull LinearLayout filterListPanel, @NonNull SlidingTabLayout tabStrip, @NonNull TextView ivReset, @NonNull ViewPager viewPager, @NonNull FrameLayout subListPanel, @NonNull FrameLayout flLevelContainer, @NonNull RecyclerView rvFilterLevelList) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.filterListPanel = filterListPanel;
    this.tabStrip = tabStrip;
    this.ivReset = ivReset;
    this.viewPager = viewPager;
    this.subListPanel = subListPanel;
    this.flLevelContainer = flLevelContainer;
    this.rvFilterLevelList = rvFilterLevelList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeautyFilterDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attachToParent true adds the view below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.beauty_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeautyFilterDialogBinding bind(@NonNull View rootView) {
    // The root itself serves as rootContainer without a lookup, and a root that is not a
    // FrameLayout throws ClassCastException here, before any child is checked.
    FrameLayout rootContainer = (FrameLayout) rootView;
    // Lookups run in the declared order; the first absent view throws, and later ones are never
    // tried.
    LinearLayout filterListPanel = ViewBindings.findChildViewById(rootView, R.id.filterListPanel);
    if (filterListPanel == null) {
      // The message is a fixed string, so failing here needs no Resources lookup.
      throw new NullPointerException("Missing required view with ID: filterListPanel");
    }
    SlidingTabLayout tabStrip = ViewBindings.findChildViewById(rootView, R.id.tabStrip);
    if (tabStrip == null) {
      throw new NullPointerException("Missing required view with ID: tabStrip");
    }
    TextView ivReset = ViewBindings.findChildViewById(rootView, R.id.ivReset);
    if (ivReset == null) {
      throw new NullPointerException("Missing required view with ID: ivReset");
    }
    ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
    if (viewPager == null) {
      throw new NullPointerException("Missing required view with ID: viewPager");
    }
    FrameLayout subListPanel = ViewBindings.findChildViewById(rootView, R.id.subListPanel);
    if (subListPanel == null) {
      throw new NullPointerException("Missing required view with ID: subListPanel");
    }
    FrameLayout flLevelContainer = ViewBindings.findChildViewById(rootView, R.id.flLevelContainer);
    if (flLevelContainer == null) {
      throw new NullPointerException("Missing required view with ID: flLevelContainer");
    }
    RecyclerView rvFilterLevelList = ViewBindings.findChildViewById(rootView, R.id.rvFilterLevelList);
    if (rvFilterLevelList == null) {
      throw new NullPointerException("Missing required view with ID: rvFilterLevelList");
    }
    // rootView is cast again for the first argument, so rootView and rootContainer end up as the
    // same FrameLayout.
    return new BeautyFilterDialogBinding((FrameLayout) rootView, rootContainer, filterListPanel, tabStrip, ivReset, viewPager, subListPanel, flLevelContainer, rvFilterLevelList);
  }
}
