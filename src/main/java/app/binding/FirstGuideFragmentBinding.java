/*
 * Binds the first guide page's status bar view, Lottie animation view and skip text, all required
 * children of a FrameLayout root. The one-argument inflate uses no parent and no attaching,
 * inflate hands the new tree to bind, and bind checks the three ids in order before building the
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.first_guide_fragment.
 */
public final class FirstGuideFragmentBinding implements ViewBinding {

  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.view.View statusBar;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView theNextPage;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView tvSkipPage;

  private FirstGuideFragmentBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View statusBar, @NonNull com.airbnb.lottie.LottieAnimationView theNextPage, @NonNull androidx.appcompat.widget.AppCompatTextView tvSkipPage) {
    this.rootView = rootView;
    this.statusBar = statusBar;
    this.theNextPage = theNextPage;
    this.tvSkipPage = tvSkipPage;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are dropped; whoever adds it to a
    // container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstGuideFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent provide layout params while the returned view stays the root;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.first_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstGuideFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break carries the failing id to the message
    // below.
    missingId: {
      id = R.id.status_bar;
      android.view.View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      id = R.id.the_next_page;
      com.airbnb.lottie.LottieAnimationView theNextPage = ViewBindings.findChildViewById(rootView, id);
      if (theNextPage == null) {
        break missingId;
      }
      id = R.id.tv_skip_page;
      androidx.appcompat.widget.AppCompatTextView tvSkipPage = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipPage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the bound tree is not a FrameLayout.
      return new FirstGuideFragmentBinding((android.widget.FrameLayout) rootView, statusBar, theNextPage, tvSkipPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
