/*
 * Resolves a FrameLayout container and two ImageViews, a cover and its delete control, inside a
 * FrameLayout root. bind looks up social_upload_cover, iv_cover and iv_cover_delete in that order
 * and constructs the object only after all three are found. The first absent id ends the lookups
 * with an exception naming it.
 */
package databinding;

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
 * Holds the views of R.layout.community_create_social_upload_cover. The cover box of the community create page (CommunityCreateSocialUploadCoverView): the box, the cover and its delete button.
 */
public final class CommunityCreateSocialUploadCoverBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout socialUploadCover;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverDelete;

  /**
   * Private so that instances come only from bind, after every argument has been checked as
   * non-null.
   */
  private CommunityCreateSocialUploadCoverBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout socialUploadCover, @NonNull ImageView ivCover, @NonNull ImageView ivCoverDelete) {
    this.rootView = rootView;
    this.socialUploadCover = socialUploadCover;
    this.ivCover = ivCover;
    this.ivCoverDelete = ivCoverDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialUploadCoverBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container-based layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialUploadCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_create_social_upload_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialUploadCoverBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.social_upload_cover;
      // Only descendants are searched, so this FrameLayout must be a separate view beneath the
      // root; an id placed on the root element itself would not be found.
      FrameLayout socialUploadCover = ViewBindings.findChildViewById(rootView, id);
      if (socialUploadCover == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_delete;
      ImageView ivCoverDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverDelete == null) {
        break missingId;
      }

      return new CommunityCreateSocialUploadCoverBinding((FrameLayout) rootView, socialUploadCover, ivCover, ivCoverDelete);
    }
    // Example: when iv_cover exists but iv_cover_delete does not, id holds R.id.iv_cover_delete
    // and getResourceName yields a name ending in ":id/iv_cover_delete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
