/*
 * Binds one inflated live_card_stub tree to an STLoadingView and an AvatarView. The three-argument
 * inflate creates the tree, and bind resolves both children under it, ripple_view first, then
 * casts the root to FrameLayout. Any absent child ends in a NullPointerException naming its
 * resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.common.view.STLoadingView;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;

/** Holds the views of R.layout.live_card_stub: the live card's loading state: the anchor's avatar in a spinner. */
public final class LiveCardStubBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final STLoadingView rippleView;

  @NonNull
  public final AvatarView ivAvatarShowLoading;

  private LiveCardStubBinding(@NonNull FrameLayout rootView, @NonNull STLoadingView rippleView, @NonNull AvatarView ivAvatarShowLoading) {
    this.rootView = rootView;
    this.rippleView = rippleView;
    this.ivAvatarShowLoading = ivAvatarShowLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveCardStubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from that container.
    // attachToParent then decides separately whether the root is added.
    View root = inflater.inflate(R.layout.live_card_stub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardStubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ripple_view;
      STLoadingView rippleView = ViewBindings.findChildViewById(rootView, id);
      if (rippleView == null) {
        break missingId;
      }

      // Reached only when ripple_view was found, so a failure here leaves id as
      // iv_avatar_show_loading for the message below.
      id = R.id.iv_avatar_show_loading;
      AvatarView ivAvatarShowLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarShowLoading == null) {
        break missingId;
      }

      return new LiveCardStubBinding((FrameLayout) rootView, rippleView, ivAvatarShowLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
