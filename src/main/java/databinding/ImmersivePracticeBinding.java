/*
 * Wraps a ConstraintLayout-rooted screen with fifteen child views. They are two background images,
 * spacer Views, a title and close button, a PAGView, four FrameLayout containers, a dialog
 * background View, and a login-guide LinearLayout with its own title and close icon. inflate
 * produces the tree and bind resolves all fifteen ids in declaration order, so any layout bound
 * here must contain every one of them. The first missing id ends the lookups and becomes the text
 * of the thrown exception.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.immersive_practice.
 */
public final class ImmersivePracticeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBackgroundTop;

  @NonNull
  public final ImageView imgBackgroundBottom;

  /**
   * Typed as plain View, so any view class under space_status_bar passes; only the view's absence
   * fails the lookup.
   */
  @NonNull
  public final View spaceStatusBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnClose;

  /**
   * The view under player_view must be org.libpag's PAGView or a subclass, or the lookup throws
   * ClassCastException.
   */
  @NonNull
  public final PAGView playerView;

  @NonNull
  public final View spaceHeight;

  @NonNull
  public final FrameLayout lytPracticeHome;

  @NonNull
  public final FrameLayout lytPracticeChat;

  @NonNull
  public final FrameLayout lytContainer;

  /**
   * Also a plain View, so only its presence under vw_dialog_bg is checked.
   */
  @NonNull
  public final View vwDialogBg;

  @NonNull
  public final FrameLayout lytDialogContainer;

  @NonNull
  public final LinearLayout llLoginGuide;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final ImageView ivCloseLoginGuide;

  /**
   * Called only from bind, with all fifteen arguments already checked for null.
   */
  private ImmersivePracticeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBackgroundTop, @NonNull ImageView imgBackgroundBottom, @NonNull View spaceStatusBar, @NonNull TextView tvTitle, @NonNull ImageView btnClose, @NonNull PAGView playerView, @NonNull View spaceHeight, @NonNull FrameLayout lytPracticeHome, @NonNull FrameLayout lytPracticeChat, @NonNull FrameLayout lytContainer, @NonNull View vwDialogBg, @NonNull FrameLayout lytDialogContainer, @NonNull LinearLayout llLoginGuide, @NonNull TextView tvGuideTitle, @NonNull ImageView ivCloseLoginGuide) {
    this.rootView = rootView;
    this.imgBackgroundTop = imgBackgroundTop;
    this.imgBackgroundBottom = imgBackgroundBottom;
    this.spaceStatusBar = spaceStatusBar;
    this.tvTitle = tvTitle;
    this.btnClose = btnClose;
    this.playerView = playerView;
    this.spaceHeight = spaceHeight;
    this.lytPracticeHome = lytPracticeHome;
    this.lytPracticeChat = lytPracticeChat;
    this.lytContainer = lytContainer;
    this.vwDialogBg = vwDialogBg;
    this.lytDialogContainer = lytDialogContainer;
    this.llLoginGuide = llLoginGuide;
    this.tvGuideTitle = tvGuideTitle;
    this.ivCloseLoginGuide = ivCloseLoginGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmersivePracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent; the root then has no LayoutParams from its layout_ attributes
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmersivePracticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation returns the ConstraintLayout root itself, which bind casts below.
    View root = inflater.inflate(R.layout.immersive_practice, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmersivePracticeBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the first absent view.
    int id;
    // Any break leaves the block and skips the remaining lookups and the constructor call.
    missingId: {
      id = R.id.img_background_top;
      ImageView imgBackgroundTop = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundTop == null) {
        break missingId;
      }

      id = R.id.img_background_bottom;
      ImageView imgBackgroundBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundBottom == null) {
        break missingId;
      }

      id = R.id.space_status_bar;
      View spaceStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (spaceStatusBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // tv_title is also looked up by HomeRecommendRoomGuideTitleBinding. Each lookup is confined
      // to its own rootView, so the two never pick up each other's view.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.player_view;
      PAGView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.space_height;
      View spaceHeight = ViewBindings.findChildViewById(rootView, id);
      if (spaceHeight == null) {
        break missingId;
      }

      id = R.id.lyt_practice_home;
      FrameLayout lytPracticeHome = ViewBindings.findChildViewById(rootView, id);
      if (lytPracticeHome == null) {
        break missingId;
      }

      id = R.id.lyt_practice_chat;
      FrameLayout lytPracticeChat = ViewBindings.findChildViewById(rootView, id);
      if (lytPracticeChat == null) {
        break missingId;
      }

      id = R.id.lyt_container;
      FrameLayout lytContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytContainer == null) {
        break missingId;
      }

      id = R.id.vw_dialog_bg;
      View vwDialogBg = ViewBindings.findChildViewById(rootView, id);
      if (vwDialogBg == null) {
        break missingId;
      }

      id = R.id.lyt_dialog_container;
      FrameLayout lytDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (lytDialogContainer == null) {
        break missingId;
      }

      id = R.id.ll_login_guide;
      // ll_login_guide is checked before its children tv_guide_title and iv_close_login_guide. So
      // a layout missing the whole guide reports ll_login_guide.
      LinearLayout llLoginGuide = ViewBindings.findChildViewById(rootView, id);
      if (llLoginGuide == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = R.id.iv_close_login_guide;
      ImageView ivCloseLoginGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseLoginGuide == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ImmersivePracticeBinding((ConstraintLayout) rootView, imgBackgroundTop, imgBackgroundBottom, spaceStatusBar, tvTitle, btnClose, playerView, spaceHeight, lytPracticeHome, lytPracticeChat, lytContainer, vwDialogBg, lytDialogContainer, llLoginGuide, tvGuideTitle, ivCloseLoginGuide);
    }
    // Example: with the first five views found but player_view absent, id is R.id.player_view, and
    // the message ends in ":id/player_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
