/*
 * Binds the nova_activity_view layout: a FrameLayout root holding a FrameLayout background, a
 * TextSwitcher and an arrow ImageView. inflate attaches to the given parent only when asked and
 * always returns through bind. bind resolves layout_bg, ts_content and iv_arrow in that order and
 * throws a NullPointerException naming the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.quasato.general.R;

/**
 * Holds the views of R.layout.nova_activity_view: the banner's background, its rolling text and
 * its arrow.
 */
public final class NovaActivityViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutBg;

  /**
   * The binding gives this TextSwitcher no view factory or children, so these must come from the
   * layout XML or from the code using the binding before text is switched.
   */
  @NonNull
  public final TextSwitcher tsContent;

  @NonNull
  public final ImageView ivArrow;

  private NovaActivityViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutBg,
      @NonNull TextSwitcher tsContent, @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.layoutBg = layoutBg;
    this.tsContent = tsContent;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NovaActivityViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root is returned. A true attachToParent then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.nova_activity_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NovaActivityViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_bg;
      // The id name matches the banner item layout, but here the view must be a FrameLayout. A
      // view of another type under this id fails at this assignment with ClassCastException.
      FrameLayout layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }

      id = R.id.ts_content;
      TextSwitcher tsContent = ViewBindings.findChildViewById(rootView, id);
      if (tsContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; otherwise it throws ClassCastException.
      return new NovaActivityViewBinding((FrameLayout) rootView, layoutBg, tsContent, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
