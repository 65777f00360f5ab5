/*
 * Binds the community_post_banner layout: a FrameLayout root holding one ImageView. Each inflate
 * overload inflates the layout and calls bind. bind finds the banner by id and throws a
 * NullPointerException with the id's resource name when it is absent.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_post_banner. A community post's banner image (CommunityPostBannerView).
 */
public final class CommunityPostBannerBinding implements ViewBinding {

  /**
   * The inflated view, cast to FrameLayout in bind; any other root type throws a
   * ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView banner;

  private CommunityPostBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPostBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so the parent only gives layout params
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.community_post_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostBannerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return, so a missing banner always ends in the throw below.
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      return new CommunityPostBannerBinding((FrameLayout) rootView, banner);
    }
    // Builds the message from the id that was being looked up when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
