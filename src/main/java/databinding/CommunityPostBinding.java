/*
 * Collects five custom views of a post layout under a LinearLayout root: header, images, banner,
 * link view and option list. The three-argument inflate is the only inflate here. It builds the
 * tree from R.layout.community_post, attaches it if asked, and passes the root to bind, which
 * resolves each view by id and throws, naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.ui.view.CommunityImagesElement;
import com.seldarel.community.ui.view.CommunityPostBannerView;
import com.seldarel.community.ui.view.CommunityPostDetailLinkView;
import com.seldarel.community.ui.view.CommunityPostDetailOptElementListView;
import com.seldarel.community.ui.view.CommunityPostItemHeaderElement;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_post.
 */
public final class CommunityPostBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommunityPostItemHeaderElement communityHeader;

  @NonNull
  public final CommunityImagesElement postImages;

  @NonNull
  public final CommunityPostBannerView bannerView;

  /**
   * Named actionBar but typed CommunityPostDetailLinkView, while CommunityPostDetailBinding maps
   * the same id to CommunityPostDetailOptElementListView. Each layout must declare the type its
   * own binding expects, or the cast in bind throws.
   */
  @NonNull
  public final CommunityPostDetailLinkView actionBar;

  @NonNull
  public final CommunityPostDetailOptElementListView optElementList;

  private CommunityPostBinding(@NonNull LinearLayout rootView, @NonNull CommunityPostItemHeaderElement communityHeader, @NonNull CommunityImagesElement postImages, @NonNull CommunityPostBannerView bannerView, @NonNull CommunityPostDetailLinkView actionBar, @NonNull CommunityPostDetailOptElementListView optElementList) {
    this.rootView = rootView;
    this.communityHeader = communityHeader;
    this.postImages = postImages;
    this.bannerView = bannerView;
    this.actionBar = actionBar;
    this.optElementList = optElementList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root. With true it would
    // return parent instead, and bind's lookups and LinearLayout cast would apply to the parent.
    View root = inflater.inflate(R.layout.community_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.community_header;
      CommunityPostItemHeaderElement communityHeader = ViewBindings.findChildViewById(rootView, id);
      if (communityHeader == null) {
        break missingId;
      }

      id = R.id.post_images;
      CommunityImagesElement postImages = ViewBindings.findChildViewById(rootView, id);
      if (postImages == null) {
        break missingId;
      }

      id = R.id.banner_view;
      CommunityPostBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      // Searched after banner_view, so if both are absent the message names banner_view.
      id = R.id.action_bar;
      CommunityPostDetailLinkView actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.opt_element_list;
      CommunityPostDetailOptElementListView optElementList = ViewBindings.findChildViewById(rootView, id);
      if (optElementList == null) {
        break missingId;
      }

      // Every view argument has passed its null check by this point; only the root cast remains,
      // and it throws ClassCastException if the root is not a LinearLayout.
      return new CommunityPostBinding((LinearLayout) rootView, communityHeader, postImages, bannerView, actionBar, optElementList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
