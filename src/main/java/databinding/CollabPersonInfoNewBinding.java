/*
 * Binds the collab_person_info_new layout, exposing its LinearLayout root and fourteen descendant
 * views as typed public fields. inflate creates the tree and calls bind. bind looks up each id in
 * a fixed order and leaves a labeled block on the first miss, so one missing view is reported by
 * its resource name and no binding is built. The constructor only copies references. Adding a view
 * means adding a field, a constructor parameter and a lookup step placed before the final return.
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

import com.lorrenia.quasato.general.view.hashtag.HashTagView;
import com.lorrenia.quasato.newdetail.element.PersonalInfoElement;
import com.lorrenia.quasato.newdetail.element.PersonalTagsView;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.collab_person_info_new (a duet's collab card on the detail page).
 */
public final class CollabPersonInfoNewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonalInfoElement personalInfo;

  @NonNull
  public final LinearLayout collabJoinView;

  @NonNull
  public final ImageView imgSing;

  @NonNull
  public final TextView tvCollabStyleJoinCount;

  @NonNull
  public final TextView collabJoinTextTips;

  @NonNull
  public final TextView tvTweetUseTimeJoin;

  @NonNull
  public final LinearLayout flexLayout;

  @NonNull
  public final TextView tvJoinCount;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final LinearLayout llTweetUse;

  @NonNull
  public final AutoScrollTextView collabJoinTextTipsUse;

  @NonNull
  public final TextView tvTweetUseTimeBtn;

  @NonNull
  public final HashTagView htvDesc;

  @NonNull
  public final PersonalTagsView personalTags;

  /**
   * Fifteen positional parameters, several of the same TextView or LinearLayout type. Swapping two
   * in a call still compiles but silently binds the wrong views.
   */
  private CollabPersonInfoNewBinding(@NonNull LinearLayout rootView,
      @NonNull PersonalInfoElement personalInfo,
      @NonNull LinearLayout collabJoinView,
      @NonNull ImageView imgSing,
      @NonNull TextView tvCollabStyleJoinCount,
      @NonNull TextView collabJoinTextTips,
      @NonNull TextView tvTweetUseTimeJoin,
      @NonNull LinearLayout flexLayout,
      @NonNull TextView tvJoinCount,
      @NonNull TextView tvCreateTime,
      @NonNull LinearLayout llTweetUse,
      @NonNull AutoScrollTextView collabJoinTextTipsUse,
      @NonNull TextView tvTweetUseTimeBtn,
      @NonNull HashTagView htvDesc,
      @NonNull PersonalTagsView personalTags) {
    this.rootView = rootView;
    this.personalInfo = personalInfo;
    this.collabJoinView = collabJoinView;
    this.imgSing = imgSing;
    this.tvCollabStyleJoinCount = tvCollabStyleJoinCount;
    this.collabJoinTextTips = collabJoinTextTips;
    this.tvTweetUseTimeJoin = tvTweetUseTimeJoin;
    this.flexLayout = flexLayout;
    this.tvJoinCount = tvJoinCount;
    this.tvCreateTime = tvCreateTime;
    this.llTweetUse = llTweetUse;
    this.collabJoinTextTipsUse = collabJoinTextTipsUse;
    this.tvTweetUseTimeBtn = tvTweetUseTimeBtn;
    this.htvDesc = htvDesc;
    this.personalTags = personalTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollabPersonInfoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than parent because attachToRoot is false. Only that
    // root can be cast to LinearLayout in bind.
    View root = inflater.inflate(R.layout.collab_person_info_new, parent, false);
    if (attachToParent) {
      // parent is dereferenced directly, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollabPersonInfoNewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the throw. Reaching the
    // return needs all fourteen lookups to succeed.
    missingId: {
      // Each lookup searches the whole subtree under the root, so a view is found at any nesting
      // depth. If two descendants share an id, the first match in child order wins.
      id = R.id.personal_info;
      PersonalInfoElement personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

      id = R.id.collab_join_view;
      LinearLayout collabJoinView = ViewBindings.findChildViewById(rootView, id);
      if (collabJoinView == null) {
        break missingId;
      }

      id = R.id.img_sing;
      ImageView imgSing = ViewBindings.findChildViewById(rootView, id);
      if (imgSing == null) {
        break missingId;
      }

      id = R.id.tv_collab_style_join_count;
      TextView tvCollabStyleJoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCollabStyleJoinCount == null) {
        break missingId;
      }

      id = R.id.collab_join_text_tips;
      TextView collabJoinTextTips = ViewBindings.findChildViewById(rootView, id);
      if (collabJoinTextTips == null) {
        break missingId;
      }

      id = R.id.tv_tweet_use_time_join;
      TextView tvTweetUseTimeJoin = ViewBindings.findChildViewById(rootView, id);
      if (tvTweetUseTimeJoin == null) {
        break missingId;
      }

      id = R.id.flex_layout;
      LinearLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexLayout == null) {
        break missingId;
      }

      id = R.id.tv_join_count;
      TextView tvJoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinCount == null) {
        break missingId;
      }

      id = R.id.tv_create_time;
      TextView tvCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateTime == null) {
        break missingId;
      }

      id = R.id.ll_tweet_use;
      LinearLayout llTweetUse = ViewBindings.findChildViewById(rootView, id);
      if (llTweetUse == null) {
        break missingId;
      }

      id = R.id.collab_join_text_tips_use;
      // The declared type drives a cast inside the generic lookup, so a view of another class
      // under this id throws ClassCastException rather than being reported as missing.
      AutoScrollTextView collabJoinTextTipsUse = ViewBindings.findChildViewById(rootView, id);
      if (collabJoinTextTipsUse == null) {
        break missingId;
      }

      id = R.id.tv_tweet_use_time_btn;
      TextView tvTweetUseTimeBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTweetUseTimeBtn == null) {
        break missingId;
      }

      id = R.id.htv_desc;
      HashTagView htvDesc = ViewBindings.findChildViewById(rootView, id);
      if (htvDesc == null) {
        break missingId;
      }

      id = R.id.personal_tags;
      PersonalTagsView personalTags = ViewBindings.findChildViewById(rootView, id);
      if (personalTags == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly. It differs from the field
      // declaration order only if one of them is edited without the other.
      return new CollabPersonInfoNewBinding((LinearLayout) rootView, personalInfo, collabJoinView, imgSing, tvCollabStyleJoinCount, collabJoinTextTips, tvTweetUseTimeJoin, flexLayout, tvJoinCount, tvCreateTime, llTweetUse, collabJoinTextTipsUse, tvTweetUseTimeBtn, htvDesc, personalTags);
    }
    // id still holds the id of the lookup that failed. With several views missing, only the
    // earliest in this order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
