/*
 * Gives typed access to the sing_recommend_entry_item layout: a FrameLayout root with an
 * ImageSwitcher icon, a name text and a red point view. Both inflate methods end in bind. bind
 * checks all three views at once and throws a NullPointerException if any is absent, so a returned
 * binding holds all four views.
 */
package l41;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.sing_recommend_entry_item: the entry's rotating icon, its name and its red point.
 */
public final class SingRecommendEntryItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * An ImageSwitcher holds two image views and shows one at a time.
   */
  @NonNull
  public final ImageSwitcher layoutIcon;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final View viewRedPoint;

  private SingRecommendEntryItemBinding(@NonNull FrameLayout rootView, @NonNull ImageSwitcher layoutIcon,
      @NonNull TextView txtName, @NonNull View viewRedPoint) {
    this.rootView = rootView;
    this.layoutIcon = layoutIcon;
    this.txtName = txtName;
    this.viewRedPoint = viewRedPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingRecommendEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingRecommendEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params; addView below
    // attaches it and then needs a non-null parent.
    View root = inflater.inflate(R.layout.sing_recommend_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingRecommendEntryItemBinding bind(@NonNull View rootView) {
    // All three lookups run before any check, so the search cost is the same whether or not a view
    // is absent.
    ImageSwitcher layoutIcon = ViewBindings.findChildViewById(rootView, R.id.layout_icon);
    TextView txtName = ViewBindings.findChildViewById(rootView, R.id.txt_name);
    View viewRedPoint = ViewBindings.findChildViewById(rootView, R.id.view_red_point);
    // The message names only the layout, not which of the three ids was not found; tell them apart
    // by checking each field in a debugger or by adding separate checks.
    if (layoutIcon == null || txtName == null || viewRedPoint == null) {
      throw new NullPointerException("Missing required view in sing_recommend_entry_item");
    }
    // The cast requires the root to be a FrameLayout; another root type throws a
    // ClassCastException here.
    return new SingRecommendEntryItemBinding((FrameLayout) rootView, layoutIcon, txtName, viewRedPoint);
  }
}
