/*
 * Inflates the multiple-item main popup layout and binds its pager, page indicator and close
 * button to typed fields. Both inflate overloads route through bind. bind looks up each child
 * under the linear root in a fixed order and throws on the first one absent. The private
 * constructor therefore only receives all three.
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
import androidx.viewpager2.widget.ViewPager2;

import com.lorrenia.quasato.general.view.banner.CircleIndicator;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.main_popup_multiple. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class MainPopupMultipleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ImageView closeButton;

  private MainPopupMultipleBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager, @NonNull CircleIndicator indicator, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.pager = pager;
    this.indicator = indicator;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPopupMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_popup_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPopupMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is inflated detached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPopupMultipleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      // findChildViewById returns null when the root is not a ViewGroup, so a root of the wrong
      // kind shows up here as a missing pager rather than at the cast below.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The cast comes last, so a root that has all three children but is not a LinearLayout fails
      // with ClassCastException instead of the missing-view exception.
      return new MainPopupMultipleBinding((LinearLayout) rootView, pager, indicator, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
