/*
 * Binds the views of the developer notification page's layout to typed fields: a toolbar and
 * sixteen buttons. Both inflate forms build the layout and pass its root to bind. bind looks up
 * every view by id in a fixed order and stops at the first one absent. It then throws, naming that
 * id, so a binding only exists when all seventeen views were found. A page keeps the binding,
 * shows getRoot and reaches the buttons through the public fields.
 */
package developbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_develop_notification: the developer notification page's toolbar and its sample buttons.
 */
public final class ActivityDevelopNotificationBinding implements ViewBinding {

  /**
   * Kept private; callers reach it through getRoot, typed as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Every button field is non-null in any binding, since bind throws before it builds one with a
   * view absent.
   */
  @NonNull
  public final Button btnSimple;

  @NonNull
  public final Button btnNormal;

  @NonNull
  public final Button btnCustomView;

  @NonNull
  public final Button btnCustomButton;

  @NonNull
  public final Button btnTextDetailFeed;

  @NonNull
  public final Button btnAudioDetailFeed;

  @NonNull
  public final Button btnVideoDetailFeed;

  @NonNull
  public final Button btnVideoStatusDetailFeed;

  @NonNull
  public final Button btnAnimatedDetailFeed;

  @NonNull
  public final Button btnImgDetailFeedCenterCrop;

  @NonNull
  public final Button btnImgDetailFeedFitWithShadow;

  @NonNull
  public final Button btnBackgroundTwoButton;

  @NonNull
  public final Button btnBackgroundOneButton;

  @NonNull
  public final Button btnImageTwoButton;

  @NonNull
  public final Button btnImageOneButton;

  @NonNull
  public final Button btnSendMsg;

  /**
   * Private, so bind is the only way to build a binding, and only once every lookup has returned a
   * view; the argument order follows bind's lookup order.
   */
  private ActivityDevelopNotificationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull Button btnSimple, @NonNull Button btnNormal, @NonNull Button btnCustomView, @NonNull Button btnCustomButton, @NonNull Button btnTextDetailFeed, @NonNull Button btnAudioDetailFeed, @NonNull Button btnVideoDetailFeed, @NonNull Button btnVideoStatusDetailFeed, @NonNull Button btnAnimatedDetailFeed, @NonNull Button btnImgDetailFeedCenterCrop, @NonNull Button btnImgDetailFeedFitWithShadow, @NonNull Button btnBackgroundTwoButton, @NonNull Button btnBackgroundOneButton, @NonNull Button btnImageTwoButton, @NonNull Button btnImageOneButton, @NonNull Button btnSendMsg) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnSimple = btnSimple;
    this.btnNormal = btnNormal;
    this.btnCustomView = btnCustomView;
    this.btnCustomButton = btnCustomButton;
    this.btnTextDetailFeed = btnTextDetailFeed;
    this.btnAudioDetailFeed = btnAudioDetailFeed;
    this.btnVideoDetailFeed = btnVideoDetailFeed;
    this.btnVideoStatusDetailFeed = btnVideoStatusDetailFeed;
    this.btnAnimatedDetailFeed = btnAnimatedDetailFeed;
    this.btnImgDetailFeedCenterCrop = btnImgDetailFeedCenterCrop;
    this.btnImgDetailFeedFitWithShadow = btnImgDetailFeedFitWithShadow;
    this.btnBackgroundTwoButton = btnBackgroundTwoButton;
    this.btnBackgroundOneButton = btnBackgroundOneButton;
    this.btnImageTwoButton = btnImageTwoButton;
    this.btnImageOneButton = btnImageOneButton;
    this.btnSendMsg = btnSendMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root on every call; it is the view a page passes to setContentView or adds
    // to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityDevelopNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDevelopNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays off here so the parent only supplies layout params; the root is added below.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_develop_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDevelopNotificationBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup jumps past the return to the throw below, with id still on the view
    // that was not found.
    missingId: {
      // Toolbar first, then the buttons in field order. If btn_simple were absent, id would be
      // R.id.btn_simple at the break, and the message would name that id while nothing after it
      // was searched.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.btn_simple;
      // findChildViewById returns null when no view under rootView has the id, and each null
      // triggers a break.
      Button btnSimple = ViewBindings.findChildViewById(rootView, id);
      if (btnSimple == null) {
        break missingId;
      }

      id = R.id.btn_normal;
      Button btnNormal = ViewBindings.findChildViewById(rootView, id);
      if (btnNormal == null) {
        break missingId;
      }

      id = R.id.btn_custom_view;
      Button btnCustomView = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomView == null) {
        break missingId;
      }

      id = R.id.btn_custom_button;
      Button btnCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomButton == null) {
        break missingId;
      }

      id = R.id.btn_text_detail_feed;
      Button btnTextDetailFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnTextDetailFeed == null) {
        break missingId;
      }

      id = R.id.btn_audio_detail_feed;
      Button btnAudioDetailFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioDetailFeed == null) {
        break missingId;
      }

      id = R.id.btn_video_detail_feed;
      Button btnVideoDetailFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoDetailFeed == null) {
        break missingId;
      }

      id = R.id.btn_video_status_detail_feed;
      Button btnVideoStatusDetailFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoStatusDetailFeed == null) {
        break missingId;
      }

      id = R.id.btn_animated_detail_feed;
      Button btnAnimatedDetailFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnAnimatedDetailFeed == null) {
        break missingId;
      }

      id = R.id.btn_img_detail_feed_center_crop;
      Button btnImgDetailFeedCenterCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnImgDetailFeedCenterCrop == null) {
        break missingId;
      }

      id = R.id.btn_img_detail_feed_fit_with_shadow;
      Button btnImgDetailFeedFitWithShadow = ViewBindings.findChildViewById(rootView, id);
      if (btnImgDetailFeedFitWithShadow == null) {
        break missingId;
      }

      id = R.id.btn_background_two_button;
      Button btnBackgroundTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (btnBackgroundTwoButton == null) {
        break missingId;
      }

      id = R.id.btn_background_one_button;
      Button btnBackgroundOneButton = ViewBindings.findChildViewById(rootView, id);
      if (btnBackgroundOneButton == null) {
        break missingId;
      }

      id = R.id.btn_image_two_button;
      Button btnImageTwoButton = ViewBindings.findChildViewById(rootView, id);
      if (btnImageTwoButton == null) {
        break missingId;
      }

      id = R.id.btn_image_one_button;
      Button btnImageOneButton = ViewBindings.findChildViewById(rootView, id);
      if (btnImageOneButton == null) {
        break missingId;
      }

      // Last lookup; passing it means all seventeen views were found.
      id = R.id.btn_send_msg;
      Button btnSendMsg = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMsg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityDevelopNotificationBinding((LinearLayout) rootView, toolbar, btnSimple, btnNormal, btnCustomView, btnCustomButton, btnTextDetailFeed, btnAudioDetailFeed, btnVideoDetailFeed, btnVideoStatusDetailFeed, btnAnimatedDetailFeed, btnImgDetailFeedCenterCrop, btnImgDetailFeedFitWithShadow, btnBackgroundTwoButton, btnBackgroundOneButton, btnImageTwoButton, btnImageOneButton, btnSendMsg);
    }
    // getResourceName gives the id's full name (package:id/entry), so the message says which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends with that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
