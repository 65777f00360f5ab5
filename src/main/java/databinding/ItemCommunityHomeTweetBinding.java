/*
 * Binds item_community_home_tweet: a LinearLayout root with ten required descendants, five
 * ImageViews and five TextViews, looked up by ID in the order the fields are declared. inflate
 * builds the tree and always calls bind. bind leaves its labeled block at the first absent view
 * and throws with that view's name, so a returned binding never holds a null field. Callers then
 * set text and images through the public fields without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_community_home_tweet.
 */
public final class ItemCommunityHomeTweetBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTweetFlag;

  @NonNull
  public final TextView txtFlagText;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ImageView optMore;

  @NonNull
  public final ImageView ivTweetCover;

  @NonNull
  public final ImageView ivVideoFlag;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final ImageView ivTweetUser;

  @NonNull
  public final TextView txtUserName;

  @NonNull
  public final TextView txtTime;

  /**
   * Private, so the only way to get a binding whose ten views have all passed the null checks is
   * through bind.
   */
  private ItemCommunityHomeTweetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTweetFlag, @NonNull TextView txtFlagText, @NonNull TextView txtTitle, @NonNull ImageView optMore, @NonNull ImageView ivTweetCover, @NonNull ImageView ivVideoFlag, @NonNull TextView txtCount, @NonNull ImageView ivTweetUser, @NonNull TextView txtUserName, @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.ivTweetFlag = ivTweetFlag;
    this.txtFlagText = txtFlagText;
    this.txtTitle = txtTitle;
    this.optMore = optMore;
    this.ivTweetCover = ivTweetCover;
    this.ivVideoFlag = ivVideoFlag;
    this.txtCount = txtCount;
    this.ivTweetUser = ivTweetUser;
    this.txtUserName = txtUserName;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityHomeTweetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityHomeTweetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_community_home_tweet, parent, false);
    // Adding the view after inflation keeps the inflated LinearLayout, not parent, as the tree
    // handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityHomeTweetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup. If iv_tweet_flag is absent, the block exits here and no other IDs are
      // checked, so each failure reports only one missing view.
      id = R.id.iv_tweet_flag;
      ImageView ivTweetFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivTweetFlag == null) {
        break missingId;
      }

      id = R.id.txt_flag_text;
      TextView txtFlagText = ViewBindings.findChildViewById(rootView, id);
      if (txtFlagText == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.opt_more;
      ImageView optMore = ViewBindings.findChildViewById(rootView, id);
      if (optMore == null) {
        break missingId;
      }

      // Checks run strictly in sequence. A layout missing iv_tweet_cover reports it even when
      // later views such as txt_time are also absent.
      id = R.id.iv_tweet_cover;
      ImageView ivTweetCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTweetCover == null) {
        break missingId;
      }

      id = R.id.iv_video_flag;
      ImageView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      id = R.id.txt_count;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.iv_tweet_user;
      ImageView ivTweetUser = ViewBindings.findChildViewById(rootView, id);
      if (ivTweetUser == null) {
        break missingId;
      }

      id = R.id.txt_user_name;
      TextView txtUserName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserName == null) {
        break missingId;
      }

      // The last check; reaching the return below means all ten lookups succeeded.
      id = R.id.txt_time;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      // The root is cast only now. A layout whose root is not a LinearLayout fails with
      // ClassCastException after every child has been found.
      return new ItemCommunityHomeTweetBinding((LinearLayout) rootView, ivTweetFlag, txtFlagText, txtTitle, optMore, ivTweetCover, ivVideoFlag, txtCount, ivTweetUser, txtUserName, txtTime);
    }
    // id still holds the ID assigned just before the failing lookup. For example, it is
    // R.id.txt_count when the first six views exist but txt_count does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
