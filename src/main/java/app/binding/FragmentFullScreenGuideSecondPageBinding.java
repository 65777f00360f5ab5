/*
 * Binds the fragment_full_screen_guide_second_page layout: a ConstraintLayout root holding an
 * image view, a plain status-bar view, a Lottie animation view and a skip text view. Only the
 * three-argument inflate exists, so every caller states a parent, which may be null, and whether
 * to attach. inflate delegates to bind, which resolves the four ids in a fixed order and throws on
 * the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;

public final class FragmentFullScreenGuideSecondPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView gameBottomContentArea;

  @NonNull
  public final View statusBar;

  @NonNull
  public final LottieAnimationView theNextPage;

  @NonNull
  public final AppCompatTextView tvSkipPage;

  private FragmentFullScreenGuideSecondPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView gameBottomContentArea, @NonNull View statusBar,
      @NonNull LottieAnimationView theNextPage, @NonNull AppCompatTextView tvSkipPage) {
    this.rootView = rootView;
    this.gameBottomContentArea = gameBottomContentArea;
    this.statusBar = statusBar;
    this.theNextPage = theNextPage;
    this.tvSkipPage = tvSkipPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenGuideSecondPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent, which bind
    // needs in order to cast it to ConstraintLayout. The root is added to parent afterwards when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_full_screen_guide_second_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenGuideSecondPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Order matters for reporting: when several views are missing, only the first in this sequence
    // is named. For example, game_bottom_content_area is named before status_bar.
    missingId: {
      id = R.id.game_bottom_content_area;
      AppCompatImageView gameBottomContentArea = ViewBindings.findChildViewById(rootView, id);
      if (gameBottomContentArea == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.the_next_page;
      // The declared type must match the layout's view class; a view of another class fails with
      // ClassCastException at this assignment rather than with the missing-view message.
      LottieAnimationView theNextPage = ViewBindings.findChildViewById(rootView, id);
      if (theNextPage == null) {
        break missingId;
      }

      id = R.id.tv_skip_page;
      AppCompatTextView tvSkipPage = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipPage == null) {
        break missingId;
      }

      // This line is reached only when all four views were found. The cast fails with
      // ClassCastException for any root that is not a ConstraintLayout.
      return new FragmentFullScreenGuideSecondPageBinding((ConstraintLayout) rootView,
          gameBottomContentArea, statusBar, theNextPage, tvSkipPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
