/*
 * Binds two children of a layout that is inflated straight into a caller's container. inflate adds
 * the layout to the given parent and binds that parent, so the parent is the binding's root. bind
 * finds a HorizontalScrollView and a RadioGroup by ID and throws an exception naming the first one
 * missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_recommend_tab.
 */
public final class LiveRecommendTabBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final HorizontalScrollView tabScroll;

  @NonNull
  public final RadioGroup tabGroup;

  private LiveRecommendTabBinding(@NonNull View rootView, @NonNull HorizontalScrollView tabScroll, @NonNull RadioGroup tabGroup) {
    this.rootView = rootView;
    this.tabScroll = tabScroll;
    this.tabGroup = tabGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRecommendTabBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Attaches to parent immediately, so parent must be non-null, and calling this twice on one
    // container adds the views twice.
    inflater.inflate(R.layout.live_recommend_tab, parent);
    return bind(parent);
  }

  @NonNull
  public static LiveRecommendTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout declares these children under IDs with a recommend_tab_ prefix that the field
      // names drop.
      id = R.id.recommend_tab_scroll;
      HorizontalScrollView tabScroll = ViewBindings.findChildViewById(rootView, id);
      if (tabScroll == null) {
        break missingId;
      }

      id = R.id.recommend_tab_group;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      // The View cast changes nothing, because rootView is already a View.
      return new LiveRecommendTabBinding((View) rootView, tabScroll, tabGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
