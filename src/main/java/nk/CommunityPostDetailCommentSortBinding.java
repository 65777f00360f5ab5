/*
 * Binds the community_post_detail_comment_sort layout: a LinearLayout root with text views for the
 * latest and popularity sort choices and the comment count. inflate inflates the layout and passes
 * the root to bind. bind looks the views up in that order and builds the binding only when all
 * three are found. Otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_post_detail_comment_sort.
 */
public final class CommunityPostDetailCommentSortBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sortLatest;

  @NonNull
  public final TextView sortPopularity;

  @NonNull
  public final TextView commentNum;

  /**
   * Private; bind is the only way in, so every field is set and non-null.
   */
  private CommunityPostDetailCommentSortBinding(@NonNull LinearLayout rootView, @NonNull TextView sortLatest, @NonNull TextView sortPopularity, @NonNull TextView commentNum) {
    this.rootView = rootView;
    this.sortLatest = sortLatest;
    this.sortPopularity = sortPopularity;
    this.commentNum = commentNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityPostDetailCommentSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityPostDetailCommentSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside inflate; the view is added below only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.community_post_detail_comment_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityPostDetailCommentSortBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it always names the view being searched for when a break
    // happens.
    int id;
    // If, say, sort_popularity is missing, the break comes right after that lookup, comment_num is
    // never looked up, and the message names sort_popularity.
    missingId: {
      id = R.id.sort_latest;
      TextView sortLatest = ViewBindings.findChildViewById(rootView, id);
      if (sortLatest == null) {
        break missingId;
      }

      id = R.id.sort_popularity;
      TextView sortPopularity = ViewBindings.findChildViewById(rootView, id);
      if (sortPopularity == null) {
        break missingId;
      }

      id = R.id.comment_num;
      TextView commentNum = ViewBindings.findChildViewById(rootView, id);
      if (commentNum == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new CommunityPostDetailCommentSortBinding((LinearLayout) rootView, sortLatest, sortPopularity, commentNum);
    }
    // getResourceName turns the missing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
