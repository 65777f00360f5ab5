/*
 * Holds typed references to 29 required views under a CoordinatorLayout root. They run from the
 * app bar and header through the avatar group, member count, entrance list, chat view, banner,
 * tabs and pager and the empty-state views to the top bar controls. inflate builds the tree and
 * optionally attaches it, and bind then resolves each id in field order. The private constructor
 * runs only after all 29 are found, so every public field is non-null. Several fields use specific
 * subclasses such as ReadMoreTextView, BannerView and NoScrollViewPager, which the layout must
 * declare for bind to succeed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrenia.quasato.general.comment.ReadMoreTextView;
import com.lorrenia.quasato.general.view.NoScrollViewPager;
import com.lorrenia.quasato.general.view.banner.BannerView;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.lorrenia.quasato.shared.view.EmptyView;
import com.melodi.android.melodi.R;
import com.seldarel.community.ui.view.CommunityHomeChatView;
import com.seldarel.community.ui.view.CommunityHomeEntranceTopListView;

/**
 * Holds the views of R.layout.community_home.
 */
public final class CommunityHomeBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The AppBarLayout is the first view bind looks up, so a layout missing it fails before any
   * other check.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtCommunityName;

  /**
   * Looked up as a ReadMoreTextView, so txt_desc must be declared as that class or a subclass; a
   * plain TextView there fails the cast in bind.
   */
  @NonNull
  public final ReadMoreTextView txtDesc;

  @NonNull
  public final LinearLayout groupAvatar;

  /**
   * All three avatar images are required; a layout with fewer than three fails bind at the first
   * missing one.
   */
  @NonNull
  public final ImageView imgAvatar1;

  @NonNull
  public final ImageView imgAvatar2;

  @NonNull
  public final ImageView imgAvatar3;

  /**
   * A Space is still a View with an id, so it is required and looked up like the other children.
   */
  @NonNull
  public final Space spaceAvatarBtMember;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final ImageView ivMemberArrow;

  @NonNull
  public final TextView txtOperate;

  /**
   * Held as a TextView, so the element with imb_edit must be a TextView or a subclass.
   */
  @NonNull
  public final TextView imbEdit;

  @NonNull
  public final ImageView imbApplyGroupLeader;

  /**
   * Typed as CommunityHomeEntranceTopListView, so entrance_top_list must be declared with that
   * class or a subclass.
   */
  @NonNull
  public final CommunityHomeEntranceTopListView entranceTopList;

  @NonNull
  public final CommunityHomeChatView chatView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  /**
   * NoScrollViewPager here and SlidingTabLayout above are both required, so a layout lacking
   * either one cannot be bound.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * The empty-state scroll and its EmptyView are bound along with the pager; this binding never
   * chooses which of them is shown.
   */
  @NonNull
  public final NestedScrollView emptyScroll;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final View topBarBackground;

  @NonNull
  public final View topBarCover;

  @NonNull
  public final ImageView imbBack;

  /**
   * Typed as AutoScrollTextView, so txt_title must be that class or a subclass.
   */
  @NonNull
  public final AutoScrollTextView txtTitle;

  @NonNull
  public final ImageView ivPost;

  @NonNull
  public final ImageView imbShare;

  @NonNull
  public final View topBarDivider;

  /**
   * Private: only bind calls it, and it stores the 29 views plus the root without further checks.
   */
  private CommunityHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull View headerBackground, @NonNull ImageView imgCover, @NonNull TextView txtCommunityName, @NonNull ReadMoreTextView txtDesc, @NonNull LinearLayout groupAvatar, @NonNull ImageView imgAvatar1, @NonNull ImageView imgAvatar2, @NonNull ImageView imgAvatar3, @NonNull Space spaceAvatarBtMember, @NonNull TextView txtNumber, @NonNull ImageView ivMemberArrow, @NonNull TextView txtOperate, @NonNull TextView imbEdit, @NonNull ImageView imbApplyGroupLeader, @NonNull CommunityHomeEntranceTopListView entranceTopList, @NonNull CommunityHomeChatView chatView, @NonNull BannerView bannerView, @NonNull SlidingTabLayout tabLayout, @NonNull NoScrollViewPager viewPager, @NonNull NestedScrollView emptyScroll, @NonNull EmptyView emptyView, @NonNull View topBarBackground, @NonNull View topBarCover, @NonNull ImageView imbBack, @NonNull AutoScrollTextView txtTitle, @NonNull ImageView ivPost, @NonNull ImageView imbShare, @NonNull View topBarDivider) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.headerBackground = headerBackground;
    this.imgCover = imgCover;
    this.txtCommunityName = txtCommunityName;
    this.txtDesc = txtDesc;
    this.groupAvatar = groupAvatar;
    this.imgAvatar1 = imgAvatar1;
    this.imgAvatar2 = imgAvatar2;
    this.imgAvatar3 = imgAvatar3;
    this.spaceAvatarBtMember = spaceAvatarBtMember;
    this.txtNumber = txtNumber;
    this.ivMemberArrow = ivMemberArrow;
    this.txtOperate = txtOperate;
    this.imbEdit = imbEdit;
    this.imbApplyGroupLeader = imbApplyGroupLeader;
    this.entranceTopList = entranceTopList;
    this.chatView = chatView;
    this.bannerView = bannerView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.emptyScroll = emptyScroll;
    this.emptyView = emptyView;
    this.topBarBackground = topBarBackground;
    this.topBarCover = topBarCover;
    this.imbBack = imbBack;
    this.txtTitle = txtTitle;
    this.ivPost = ivPost;
    this.imbShare = imbShare;
    this.topBarDivider = topBarDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container-resolved layout params and is not attached, so
    // the caller adds getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, parent must be non-null for addView
    // below.
    View root = inflater.inflate(R.layout.community_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityHomeBinding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.app_bar;
      // findChildViewById looks only among the root's descendants and returns the first match in
      // child order. The generic result is cast at each assignment, so a view of the wrong class
      // throws ClassCastException rather than breaking out.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.header_background;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txt_community_name;
      TextView txtCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (txtCommunityName == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      // If txt_desc exists but is not a ReadMoreTextView, the failure here is a
      // ClassCastException, not the missing-view exception.
      ReadMoreTextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.group_avatar;
      LinearLayout groupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatar == null) {
        break missingId;
      }

      // Each avatar is a separate lookup; with img_avatar2 absent, bind throws naming img_avatar2,
      // and img_avatar3 is never tried.
      id = R.id.img_avatar1;
      ImageView imgAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar1 == null) {
        break missingId;
      }

      id = R.id.img_avatar2;
      ImageView imgAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar2 == null) {
        break missingId;
      }

      id = R.id.img_avatar3;
      ImageView imgAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar3 == null) {
        break missingId;
      }

      id = R.id.space_avatar_bt_member;
      Space spaceAvatarBtMember = ViewBindings.findChildViewById(rootView, id);
      if (spaceAvatarBtMember == null) {
        break missingId;
      }

      id = R.id.txt_number;
      TextView txtNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtNumber == null) {
        break missingId;
      }

      id = R.id.iv_member_arrow;
      ImageView ivMemberArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberArrow == null) {
        break missingId;
      }

      id = R.id.txt_operate;
      TextView txtOperate = ViewBindings.findChildViewById(rootView, id);
      if (txtOperate == null) {
        break missingId;
      }

      id = R.id.imb_edit;
      TextView imbEdit = ViewBindings.findChildViewById(rootView, id);
      if (imbEdit == null) {
        break missingId;
      }

      id = R.id.imb_apply_group_leader;
      ImageView imbApplyGroupLeader = ViewBindings.findChildViewById(rootView, id);
      if (imbApplyGroupLeader == null) {
        break missingId;
      }

      id = R.id.entrance_top_list;
      CommunityHomeEntranceTopListView entranceTopList = ViewBindings.findChildViewById(rootView, id);
      if (entranceTopList == null) {
        break missingId;
      }

      id = R.id.chat_view;
      CommunityHomeChatView chatView = ViewBindings.findChildViewById(rootView, id);
      if (chatView == null) {
        break missingId;
      }

      id = R.id.banner_view;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // Lookups continue in the same order as the fields, so a missing view_pager stops bind
      // before the empty-state and top-bar views are checked.
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.empty_scroll;
      NestedScrollView emptyScroll = ViewBindings.findChildViewById(rootView, id);
      if (emptyScroll == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.top_bar_background;
      View topBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBarBackground == null) {
        break missingId;
      }

      id = R.id.top_bar_cover;
      View topBarCover = ViewBindings.findChildViewById(rootView, id);
      if (topBarCover == null) {
        break missingId;
      }

      id = R.id.imb_back;
      ImageView imbBack = ViewBindings.findChildViewById(rootView, id);
      if (imbBack == null) {
        break missingId;
      }

      id = R.id.txt_title;
      AutoScrollTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.iv_post;
      ImageView ivPost = ViewBindings.findChildViewById(rootView, id);
      if (ivPost == null) {
        break missingId;
      }

      id = R.id.imb_share;
      ImageView imbShare = ViewBindings.findChildViewById(rootView, id);
      if (imbShare == null) {
        break missingId;
      }

      id = R.id.top_bar_divider;
      View topBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topBarDivider == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root element. The argument order must match the
      // constructor's parameter order exactly, since several neighbours share a type and a swap
      // would still compile.
      return new CommunityHomeBinding((CoordinatorLayout) rootView, appBar, headerBackground, imgCover, txtCommunityName, txtDesc, groupAvatar, imgAvatar1, imgAvatar2, imgAvatar3, spaceAvatarBtMember, txtNumber, ivMemberArrow, txtOperate, imbEdit, imbApplyGroupLeader, entranceTopList, chatView, bannerView, tabLayout, viewPager, emptyScroll, emptyView, topBarBackground, topBarCover, imbBack, txtTitle, ivPost, imbShare, topBarDivider);
    }
    // Example: a layout lacking only top_bar_divider passes the first 28 lookups and throws with a
    // message ending in ":id/top_bar_divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
