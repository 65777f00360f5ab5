/*
 * Binds a pendant layout whose views are merged straight into a caller's parent. inflate adds the
 * views to that parent and then runs bind on the parent itself. bind looks up the ViewPager and
 * CircleIndicator and throws a NullPointerException naming the first id it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.lorrenia.quasato.general.view.banner.CircleIndicator;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_common_pendant (the pendant pager of CommonPendantView), a
 * merge layout: inflate puts its views into the parent, which is the binding's root.
 */
public final class DialogUtils implements ViewBinding {

  /**
   * Typed as View rather than a layout class because it is whatever container the views were
   * merged into, so bind does no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CircleIndicator indicator;

  private DialogUtils(@NonNull View rootView, @NonNull ViewPager viewPager,
      @NonNull CircleIndicator indicator) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUtils inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked explicitly despite @NonNull because a merge layout cannot be inflated without a
    // parent. A null parent fails here with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches. For a merge layout the parent itself then
    // holds the views, so bind is given parent.
    inflater.inflate(R.layout.view_common_pendant, parent);
    return bind(parent);
  }

  @NonNull
  public static DialogUtils bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new DialogUtils(rootView, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
