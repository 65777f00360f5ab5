/*
 * Binds rank_container: a FrameLayout root with a cover image, two TextViews and a ViewPager. bind
 * requires room_cover, tv_title, tv_count and view_pager in that order and throws
 * NullPointerException naming the first one not found below the root. The inflate overloads
 * inflate unattached, add the root to the parent when asked, and then call bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.rank_container. */
public final class RankContainerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView roomCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvCount;

  /**
   * This is the androidx.viewpager ViewPager, not ViewPager2, so it is driven by a PagerAdapter.
   */
  @NonNull
  public final ViewPager viewPager;

  private RankContainerBinding(@NonNull FrameLayout rootView, @NonNull ImageView roomCover, @NonNull TextView tvTitle, @NonNull TextView tvCount, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.roomCover = roomCover;
    this.tvTitle = tvTitle;
    this.tvCount = tvCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rank_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the tree has none of the four ids, the search stops here and the message names
      // room_cover.
      id = R.id.room_cover;
      ImageView roomCover = ViewBindings.findChildViewById(rootView, id);
      if (roomCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RankContainerBinding((FrameLayout) rootView, roomCover, tvTitle, tvCount, viewPager);
    }
    // getResourceName throws Resources.NotFoundException for an id with no resource entry. Here id
    // is always one of the four R.id constants assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
