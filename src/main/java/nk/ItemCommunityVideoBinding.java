/*
 * Inflates or wraps the item_community_video layout and exposes its three custom child views, a
 * post header, a video cover and an option list, under a LinearLayout root. The three-argument
 * inflate is the one inflate entry point here, and it hands the tree to bind. bind looks the three
 * views up in order and either returns an instance holding all of them or throws a
 * NullPointerException naming the first id it could not find.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.ui.view.CommunityPostDetailOptElementListView;
import com.seldarel.community.ui.view.CommunityPostItemHeaderElement;
import com.seldarel.community.ui.view.CommunityPostVideoCoverView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_community_video.
 */
public final class ItemCommunityVideoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommunityPostItemHeaderElement userView;

  @NonNull
  public final CommunityPostVideoCoverView videoCoverView;

  @NonNull
  public final CommunityPostDetailOptElementListView optElementList;

  private ItemCommunityVideoBinding(@NonNull LinearLayout rootView, @NonNull CommunityPostItemHeaderElement userView, @NonNull CommunityPostVideoCoverView videoCoverView, @NonNull CommunityPostDetailOptElementListView optElementList) {
    this.rootView = rootView;
    this.userView = userView;
    this.videoCoverView = videoCoverView;
    this.optElementList = optElementList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Callers must pass a parent, or null with attachToParent false; passing null with
   * attachToParent true makes addView throw.
   */
  @NonNull
  public static ItemCommunityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent still supplies layout params, and the
    // explicit addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_community_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first so a break carries that id to the error path; e.g. if
    // user_view is found but video_cover_view is not, the message names video_cover_view and
    // opt_element_list is never searched.
    missingId: {
      id = R.id.user_view;
      CommunityPostItemHeaderElement userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      id = R.id.video_cover_view;
      CommunityPostVideoCoverView videoCoverView = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverView == null) {
        break missingId;
      }

      id = R.id.opt_element_list;
      // The generic result is assigned to the custom list type, so a different view class under
      // this id fails with ClassCastException rather than null.
      CommunityPostDetailOptElementListView optElementList = ViewBindings.findChildViewById(rootView, id);
      if (optElementList == null) {
        break missingId;
      }

      return new ItemCommunityVideoBinding((LinearLayout) rootView, userView, videoCoverView, optElementList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
