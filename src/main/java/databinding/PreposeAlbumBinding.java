/*
 * Binds a FrameLayout-rooted screen layout made of a view flipper, a title row with close, drafts
 * and count texts, a tab strip over a ViewPager, a ViewStub, a topic selector and three included
 * sub-layouts. bind looks up the thirteen required children in a fixed order. It stops at the
 * first one absent and reports its id in a NullPointerException. Each included sub-layout is found
 * as a plain View and handed to its own binding's bind, so a missing view inside it is reported by
 * that binding with the inner id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.feature.publish.view.PublishRecommendTopicSelectView;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.prepose_album.
 */
public final class PreposeAlbumBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper contentFlipper;

  @NonNull
  public final LinearLayout albumTitle;

  @NonNull
  public final ImageView btClose;

  @NonNull
  public final TextView bucketTitle;

  @NonNull
  public final TextView bvDrafts;

  @NonNull
  public final TextView countBadge;

  @NonNull
  public final SlidingTabLayout pagerTab;

  @NonNull
  public final ViewPager albumVp;

  /**
   * Holds the stub as found at bind time; a ViewStub removes itself from the hierarchy when
   * inflated, so after that this field refers to the detached stub, not the inflated content.
   */
  @NonNull
  public final ViewStub vsStub;

  /**
   * This field and the next one of binding type, together with bottomMenuCreate, hold child
   * binding objects rather than views; their getRoot gives the included view.
   */
  @NonNull
  public final PreposeInciteBinding snRecommend;

  @NonNull
  public final PreposeChoiceBinding choiceLayout;

  @NonNull
  public final PublishRecommendTopicSelectView recommendTopicView;

  @NonNull
  public final PreposeBottomMenuBinding bottomMenuCreate;

  private PreposeAlbumBinding(@NonNull FrameLayout rootView, @NonNull ViewFlipper contentFlipper, @NonNull LinearLayout albumTitle, @NonNull ImageView btClose, @NonNull TextView bucketTitle, @NonNull TextView bvDrafts, @NonNull TextView countBadge, @NonNull SlidingTabLayout pagerTab, @NonNull ViewPager albumVp, @NonNull ViewStub vsStub, @NonNull PreposeInciteBinding snRecommend, @NonNull PreposeChoiceBinding choiceLayout, @NonNull PublishRecommendTopicSelectView recommendTopicView, @NonNull PreposeBottomMenuBinding bottomMenuCreate) {
    this.rootView = rootView;
    this.contentFlipper = contentFlipper;
    this.albumTitle = albumTitle;
    this.btClose = btClose;
    this.bucketTitle = bucketTitle;
    this.bvDrafts = bvDrafts;
    this.countBadge = countBadge;
    this.pagerTab = pagerTab;
    this.albumVp = albumVp;
    this.vsStub = vsStub;
    this.snRecommend = snRecommend;
    this.choiceLayout = choiceLayout;
    this.recommendTopicView = recommendTopicView;
    this.bottomMenuCreate = bottomMenuCreate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreposeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreposeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added separately so that bind receives the layout root
    // and not the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.prepose_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreposeAlbumBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so a break leaves it naming the first missing view in
    // the order below. For example, if content_flipper is found but album_title is not, the
    // message names album_title and no later id is checked.
    int id;
    missingId: {
      id = R.id.content_flipper;
      ViewFlipper contentFlipper = ViewBindings.findChildViewById(rootView, id);
      if (contentFlipper == null) {
        break missingId;
      }

      id = R.id.album_title;
      LinearLayout albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.bt_close;
      ImageView btClose = ViewBindings.findChildViewById(rootView, id);
      if (btClose == null) {
        break missingId;
      }

      id = R.id.bucket_title;
      TextView bucketTitle = ViewBindings.findChildViewById(rootView, id);
      if (bucketTitle == null) {
        break missingId;
      }

      id = R.id.bv_drafts;
      TextView bvDrafts = ViewBindings.findChildViewById(rootView, id);
      if (bvDrafts == null) {
        break missingId;
      }

      id = R.id.count_badge;
      TextView countBadge = ViewBindings.findChildViewById(rootView, id);
      if (countBadge == null) {
        break missingId;
      }

      id = R.id.pager_tab;
      SlidingTabLayout pagerTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerTab == null) {
        break missingId;
      }

      id = R.id.album_vp;
      ViewPager albumVp = ViewBindings.findChildViewById(rootView, id);
      if (albumVp == null) {
        break missingId;
      }

      id = R.id.vs_stub;
      ViewStub vsStub = ViewBindings.findChildViewById(rootView, id);
      if (vsStub == null) {
        break missingId;
      }

      id = R.id.sn_recommend;
      View snRecommendView = ViewBindings.findChildViewById(rootView, id);
      if (snRecommendView == null) {
        break missingId;
      }
      // Delegates to the included layout's binding, which casts this view to LinearLayout and
      // checks its own ten children; a missing child there throws with that child's id, not
      // sn_recommend.
      PreposeInciteBinding snRecommend = PreposeInciteBinding.bind(snRecommendView);

      id = R.id.choice_layout;
      View choiceLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (choiceLayoutView == null) {
        break missingId;
      }
      // Same delegation for the choice sub-layout, whose bind requires a choice_count view inside
      // it.
      PreposeChoiceBinding choiceLayout = PreposeChoiceBinding.bind(choiceLayoutView);

      id = R.id.recommend_topic_view;
      PublishRecommendTopicSelectView recommendTopicView = ViewBindings.findChildViewById(rootView, id);
      if (recommendTopicView == null) {
        break missingId;
      }

      id = R.id.bottom_menu_create;
      View bottomMenuCreateView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuCreateView == null) {
        break missingId;
      }
      // The bottom menu binding requires rv_item and bottom_menu_finish inside this view, checked
      // in that order.
      PreposeBottomMenuBinding bottomMenuCreate = PreposeBottomMenuBinding.bind(bottomMenuCreateView);

      // Reached only when all thirteen lookups and the three nested binds succeeded; the root cast
      // throws ClassCastException if the root is not a FrameLayout.
      return new PreposeAlbumBinding((FrameLayout) rootView, contentFlipper, albumTitle, btClose, bucketTitle, bvDrafts, countBadge, pagerTab, albumVp, vsStub, snRecommend, choiceLayout, recommendTopicView, bottomMenuCreate);
    }
    // Runs only after a break, when id holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
