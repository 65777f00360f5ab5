/*
 * Binds activity_community_rule: a CoordinatorLayout root with an AppBarLayout, header and body
 * backgrounds, a cover, name and description texts, three avatar images in a LinearLayout, member
 * count and list texts, and a top bar with back image and AutoScrollTextView title. The inflate
 * overloads pass the new tree to bind, which resolves all sixteen views in a fixed order and
 * throws a NullPointerException naming the first missing id, so a returned binding never has an
 * unset field.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrenia.quasato.shared.view.AutoScrollTextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_community_rule. The community's introduction and rules page (CommunityRuleActivity): the header with cover, name, description and members over the rules, and the top bar that fades in as the header collapses.
 */
public final class ActivityCommunityRuleBinding implements ViewBinding {

  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtCommunityName;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final LinearLayout flAvatar;

  @NonNull
  public final ImageView imgAvatar1;

  @NonNull
  public final ImageView imgAvatar2;

  @NonNull
  public final ImageView imgAvatar3;

  @NonNull
  public final TextView txtMemberCount;

  @NonNull
  public final TextView btnMemberList;

  @NonNull
  public final View bodyBackground;

  @NonNull
  public final View topBarBackground;

  @NonNull
  public final LinearLayout topBarContent;

  @NonNull
  public final ImageView imbBack;

  @NonNull
  public final AutoScrollTextView txtTitle;

  private ActivityCommunityRuleBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull View headerBackground, @NonNull ImageView imgCover, @NonNull TextView txtCommunityName, @NonNull TextView txtDesc, @NonNull LinearLayout flAvatar, @NonNull ImageView imgAvatar1, @NonNull ImageView imgAvatar2, @NonNull ImageView imgAvatar3, @NonNull TextView txtMemberCount, @NonNull TextView btnMemberList, @NonNull View bodyBackground, @NonNull View topBarBackground, @NonNull LinearLayout topBarContent, @NonNull ImageView imbBack, @NonNull AutoScrollTextView txtTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerBackground = headerBackground;
    this.imgCover = imgCover;
    this.txtCommunityName = txtCommunityName;
    this.txtDesc = txtDesc;
    this.flAvatar = flAvatar;
    this.imgAvatar1 = imgAvatar1;
    this.imgAvatar2 = imgAvatar2;
    this.imgAvatar3 = imgAvatar3;
    this.txtMemberCount = txtMemberCount;
    this.btnMemberList = btnMemberList;
    this.bodyBackground = bodyBackground;
    this.topBarBackground = topBarBackground;
    this.topBarContent = topBarContent;
    this.imbBack = imbBack;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommunityRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is unattached and its layout attributes
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommunityRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root; attaching happens in
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_community_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommunityRuleBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress; a failed check breaks here, so the sixteen lookups
    // stop at the first view that is absent and that view alone is reported.
    missingId: {
      id = R.id.app_bar_layout;
      // Every lookup searches below rootView, not from the previous view, so nesting such as the
      // header inside the app bar is not checked, only presence.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      // The three avatars are found one by one from rootView, not through flAvatar, so each needs
      // its own id anywhere below the root.
      id = R.id.fl_avatar;
      LinearLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      // The avatars are checked in order 1, 2, 3; if imgAvatar2 is missing, the message names
      // img_avatar2 even when img_avatar3 is missing too.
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

      id = R.id.txt_member_count;
      TextView txtMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMemberCount == null) {
        break missingId;
      }

      id = R.id.btn_member_list;
      TextView btnMemberList = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberList == null) {
        break missingId;
      }

      id = R.id.body_background;
      View bodyBackground = ViewBindings.findChildViewById(rootView, id);
      if (bodyBackground == null) {
        break missingId;
      }

      // The top bar background and its content are separate lookups, so each must carry its own
      // id.
      id = R.id.top_bar_background;
      View topBarBackground = ViewBindings.findChildViewById(rootView, id);
      if (topBarBackground == null) {
        break missingId;
      }

      id = R.id.top_bar_content;
      LinearLayout topBarContent = ViewBindings.findChildViewById(rootView, id);
      if (topBarContent == null) {
        break missingId;
      }

      id = R.id.imb_back;
      ImageView imbBack = ViewBindings.findChildViewById(rootView, id);
      if (imbBack == null) {
        break missingId;
      }

      id = R.id.txt_title;
      // A view with this id of a class other than AutoScrollTextView throws ClassCastException at
      // the assignment rather than the missing-view exception.
      AutoScrollTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root must be a CoordinatorLayout, or
      // the cast throws.
      return new ActivityCommunityRuleBinding((CoordinatorLayout) rootView, appBarLayout, headerBackground, imgCover, txtCommunityName, txtDesc, flAvatar, imgAvatar1, imgAvatar2, imgAvatar3, txtMemberCount, btnMemberList, bodyBackground, topBarBackground, topBarContent, imbBack, txtTitle);
    }
    // getResourceName yields the package:id/name form for the id left by the failed check, for
    // example for R.id.txt_title if only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
