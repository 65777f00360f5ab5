/*
 * Binds R.layout.family_home_info_view, a LinearLayout root with nineteen required child views.
 * The children include a FamilyCoverView, a FamilyExperienceElement, TextViews, ImageViews and
 * nested containers. Either inflate overload builds the tree and passes its root to bind. bind
 * looks up every id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException with that id's resource name. The constructor only stores what bind found,
 * so every field refers to a view inside the tree that was bound.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.element.FamilyExperienceElement;
import com.lorrenia.quasato.familylib.home.view.FamilyCoverView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.family_home_info_view. A family home's header (FamilyHomeInfoView): cover, name, id, members online, experience and level, and the announcement.
 */
public final class FamilyHomeInfoViewBinding implements ViewBinding {

  /**
   * The outer root returned by getRoot. familyInfoRoot is a separate LinearLayout found under it
   * by id, so the two fields refer to different views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout familyInfoRoot;

  /**
   * Typed as the custom FamilyCoverView. If a view of another class is under family_cover, bind
   * throws ClassCastException at the lookup.
   */
  @NonNull
  public final FamilyCoverView familyCover;

  @NonNull
  public final TextView txtFamilyName;

  @NonNull
  public final ImageView iconFamilyTopic;

  @NonNull
  public final TextView tvStarFamily;

  @NonNull
  public final TextView txtFamilyId;

  /**
   * onlineLayout, txtOnline and onlineArrow are three separate lookups, and bind fails if any one
   * is missing.
   */
  @NonNull
  public final LinearLayout onlineLayout;

  @NonNull
  public final TextView txtOnline;

  @NonNull
  public final ImageView onlineArrow;

  /**
   * expContainer, expHolder, txtExp, imgLevel and eleExp are each looked up on their own, by their
   * own ids, so each must exist.
   */
  @NonNull
  public final LinearLayout expContainer;

  @NonNull
  public final FrameLayout expHolder;

  @NonNull
  public final TextView txtExp;

  @NonNull
  public final ImageView imgLevel;

  /**
   * Typed as the custom FamilyExperienceElement. The lookup's result is cast to this class, so
   * another view class under ele_exp throws ClassCastException.
   */
  @NonNull
  public final FamilyExperienceElement eleExp;

  @NonNull
  public final LinearLayout announcementContainer;

  @NonNull
  public final TextView txtAnnouncement;

  @NonNull
  public final ImageView iconAnnouncementArrow;

  /**
   * announcementContainer and announcementNoneContainer are both required by bind, so the layout
   * must contain both at once.
   */
  @NonNull
  public final FrameLayout announcementNoneContainer;

  @NonNull
  public final View announcementTopHolder;

  private FamilyHomeInfoViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout familyInfoRoot, @NonNull FamilyCoverView familyCover, @NonNull TextView txtFamilyName, @NonNull ImageView iconFamilyTopic, @NonNull TextView tvStarFamily, @NonNull TextView txtFamilyId, @NonNull LinearLayout onlineLayout, @NonNull TextView txtOnline, @NonNull ImageView onlineArrow, @NonNull LinearLayout expContainer, @NonNull FrameLayout expHolder, @NonNull TextView txtExp, @NonNull ImageView imgLevel, @NonNull FamilyExperienceElement eleExp, @NonNull LinearLayout announcementContainer, @NonNull TextView txtAnnouncement, @NonNull ImageView iconAnnouncementArrow, @NonNull FrameLayout announcementNoneContainer, @NonNull View announcementTopHolder) {
    this.rootView = rootView;
    this.familyInfoRoot = familyInfoRoot;
    this.familyCover = familyCover;
    this.txtFamilyName = txtFamilyName;
    this.iconFamilyTopic = iconFamilyTopic;
    this.tvStarFamily = tvStarFamily;
    this.txtFamilyId = txtFamilyId;
    this.onlineLayout = onlineLayout;
    this.txtOnline = txtOnline;
    this.onlineArrow = onlineArrow;
    this.expContainer = expContainer;
    this.expHolder = expHolder;
    this.txtExp = txtExp;
    this.imgLevel = imgLevel;
    this.eleExp = eleExp;
    this.announcementContainer = announcementContainer;
    this.txtAnnouncement = txtAnnouncement;
    this.iconAnnouncementArrow = iconAnnouncementArrow;
    this.announcementNoneContainer = announcementNoneContainer;
    this.announcementTopHolder = announcementTopHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyHomeInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent LayoutParams and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyHomeInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's LinearLayout root rather than parent.
    // addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.family_home_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyHomeInfoViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Nineteen checks run in order, and a break from any of them skips every later lookup.
    // Reaching the return means all nineteen views exist.
    missingId: {
      id = R.id.family_info_root;
      LinearLayout familyInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (familyInfoRoot == null) {
        break missingId;
      }

      id = R.id.family_cover;
      FamilyCoverView familyCover = ViewBindings.findChildViewById(rootView, id);
      if (familyCover == null) {
        break missingId;
      }

      id = R.id.txt_family_name;
      TextView txtFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (txtFamilyName == null) {
        break missingId;
      }

      id = R.id.icon_family_topic;
      ImageView iconFamilyTopic = ViewBindings.findChildViewById(rootView, id);
      if (iconFamilyTopic == null) {
        break missingId;
      }

      id = R.id.tv_star_family;
      TextView tvStarFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvStarFamily == null) {
        break missingId;
      }

      id = R.id.txt_family_id;
      TextView txtFamilyId = ViewBindings.findChildViewById(rootView, id);
      if (txtFamilyId == null) {
        break missingId;
      }

      id = R.id.online_layout;
      LinearLayout onlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (onlineLayout == null) {
        break missingId;
      }

      id = R.id.txt_online;
      TextView txtOnline = ViewBindings.findChildViewById(rootView, id);
      if (txtOnline == null) {
        break missingId;
      }

      id = R.id.online_arrow;
      ImageView onlineArrow = ViewBindings.findChildViewById(rootView, id);
      if (onlineArrow == null) {
        break missingId;
      }

      id = R.id.exp_container;
      LinearLayout expContainer = ViewBindings.findChildViewById(rootView, id);
      if (expContainer == null) {
        break missingId;
      }

      id = R.id.exp_holder;
      FrameLayout expHolder = ViewBindings.findChildViewById(rootView, id);
      if (expHolder == null) {
        break missingId;
      }

      id = R.id.txt_exp;
      TextView txtExp = ViewBindings.findChildViewById(rootView, id);
      if (txtExp == null) {
        break missingId;
      }

      id = R.id.img_level;
      ImageView imgLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgLevel == null) {
        break missingId;
      }

      id = R.id.ele_exp;
      FamilyExperienceElement eleExp = ViewBindings.findChildViewById(rootView, id);
      if (eleExp == null) {
        break missingId;
      }

      id = R.id.announcement_container;
      LinearLayout announcementContainer = ViewBindings.findChildViewById(rootView, id);
      if (announcementContainer == null) {
        break missingId;
      }

      id = R.id.txt_announcement;
      TextView txtAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (txtAnnouncement == null) {
        break missingId;
      }

      id = R.id.icon_announcement_arrow;
      ImageView iconAnnouncementArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconAnnouncementArrow == null) {
        break missingId;
      }

      id = R.id.announcement_none_container;
      FrameLayout announcementNoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (announcementNoneContainer == null) {
        break missingId;
      }

      id = R.id.announcement_top_holder;
      View announcementTopHolder = ViewBindings.findChildViewById(rootView, id);
      if (announcementTopHolder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new FamilyHomeInfoViewBinding((LinearLayout) rootView, familyInfoRoot, familyCover, txtFamilyName, iconFamilyTopic, tvStarFamily, txtFamilyId, onlineLayout, txtOnline, onlineArrow, expContainer, expHolder, txtExp, imgLevel, eleExp, announcementContainer, txtAnnouncement, iconAnnouncementArrow, announcementNoneContainer, announcementTopHolder);
    }
    // For example, if the layout lacks ele_exp, the thirteen lookups before it pass and id is
    // R.id.ele_exp at the break. The message then ends with package:id/ele_exp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
