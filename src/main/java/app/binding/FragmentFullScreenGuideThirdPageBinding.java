/*
 * Binds the fragment_full_screen_guide_third_page layout: a ConstraintLayout root with a
 * RecyclerView, a status-bar view and two text views. Callers use the single three-argument
 * inflate, which passes the detached root to bind. bind looks up the four ids in order and builds
 * the binding only when every one is present, otherwise it throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

public final class FragmentFullScreenGuideThirdPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bottomAreaRecyclerview;

  @NonNull
  public final View statusBar;

  @NonNull
  public final AppCompatTextView tvBottomContent;

  @NonNull
  public final AppCompatTextView tvSkipPage;

  private FragmentFullScreenGuideThirdPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bottomAreaRecyclerview, @NonNull View statusBar,
      @NonNull AppCompatTextView tvBottomContent, @NonNull AppCompatTextView tvSkipPage) {
    this.rootView = rootView;
    this.bottomAreaRecyclerview = bottomAreaRecyclerview;
    this.statusBar = statusBar;
    this.tvBottomContent = tvBottomContent;
    this.tvSkipPage = tvSkipPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenGuideThirdPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null. In that case the root gets no generated layout params, and
    // attachToParent must be false or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_full_screen_guide_third_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenGuideThirdPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A break skips the remaining lookups and the constructor and lands at the resource-name
    // lookup after the block. The message therefore always names exactly one id.
    missingId: {
      id = R.id.bottom_area_recyclerview;
      // The lookup searches only below rootView, so it cannot match the root itself.
      RecyclerView bottomAreaRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (bottomAreaRecyclerview == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tv_bottom_content;
      AppCompatTextView tvBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomContent == null) {
        break missingId;
      }

      id = R.id.tv_skip_page;
      AppCompatTextView tvSkipPage = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipPage == null) {
        break missingId;
      }

      // The cast runs only after the four lookups succeed; a root of another type fails with
      // ClassCastException.
      return new FragmentFullScreenGuideThirdPageBinding((ConstraintLayout) rootView,
          bottomAreaRecyclerview, statusBar, tvBottomContent, tvSkipPage);
    }
    // With id set to, for example, R.id.tv_bottom_content, this yields that entry's full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
