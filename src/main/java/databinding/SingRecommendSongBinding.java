/*
 * Wraps the sing_recommend_song layout: ivMoreCommunity, a ViewPager2, tvTitle and layoutMore,
 * under a root typed as plain View. inflate inflates the layout detached, attaches it on request
 * and calls bind. bind finds the four children in the order iv_more_community, view_pager,
 * tv_title, layout_more. The first missing one ends the search and is named in the thrown
 * NullPointerException; views after it are not looked up.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.sing_recommend_song.
 */
public final class SingRecommendSongBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivMoreCommunity;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View layoutMore;

  private SingRecommendSongBinding(@NonNull View rootView, @NonNull ImageView ivMoreCommunity, @NonNull ViewPager2 viewPager, @NonNull TextView tvTitle, @NonNull View layoutMore) {
    this.rootView = rootView;
    this.ivMoreCommunity = ivMoreCommunity;
    this.viewPager = viewPager;
    this.tvTitle = tvTitle;
    this.layoutMore = layoutMore;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingRecommendSongBinding inflate(@NonNull LayoutInflater inflater) {
    // This form uses no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingRecommendSongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent only shapes the root's layout params. The add happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.sing_recommend_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingRecommendSongBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if the icon and pager are present but tv_title is absent, the break leaves id
    // equal to R.id.tv_title. layout_more is never searched, and the message ends with tv_title's
    // resource name.
    missingId: {
      id = R.id.iv_more_community;
      ImageView ivMoreCommunity = ViewBindings.findChildViewById(rootView, id);
      if (ivMoreCommunity == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.layout_more;
      View layoutMore = ViewBindings.findChildViewById(rootView, id);
      if (layoutMore == null) {
        break missingId;
      }

      // rootView is stored as it is with no cast, since the field is typed View.
      return new SingRecommendSongBinding(rootView, ivMoreCommunity, viewPager, tvTitle, layoutMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
