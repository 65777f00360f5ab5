/*
 * Gives typed access to the publish guidance layout: a header image, an avatar, a tips text, an
 * exposure row with its text, an action button and a switch. inflate builds the tree without
 * attaching it, adds it to parent when asked, and hands it to bind. bind finds the seven children
 * in field order and throws on the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_guidance. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PublishGuidanceBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHeader;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final LinearLayout exposureView;

  @NonNull
  public final TextView exposureText;

  @NonNull
  public final TextView btnAction;

  /**
   * toggle is a SwitchCompat, so the layout's toggle view must be one too, or bind fails with
   * ClassCastException when assigning it.
   */
  @NonNull
  public final SwitchCompat toggle;

  private PublishGuidanceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHeader, @NonNull ImageView avatar, @NonNull TextView tipsText, @NonNull LinearLayout exposureView, @NonNull TextView exposureText, @NonNull TextView btnAction, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.imgHeader = imgHeader;
    this.avatar = avatar;
    this.tipsText = tipsText;
    this.exposureView = exposureView;
    this.exposureText = exposureText;
    this.btnAction = btnAction;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishGuidanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so this call returns it and not parent; that root is what
    // bind searches and casts.
    View root = inflater.inflate(R.layout.publish_guidance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishGuidanceBinding bind(@NonNull View rootView) {
    int id;
    // The label lets every failed lookup leave the block with id still set, so one throw after it
    // covers all seven lookups.
    missingId: {
      id = R.id.img_header;
      ImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.exposure_view;
      LinearLayout exposureView = ViewBindings.findChildViewById(rootView, id);
      if (exposureView == null) {
        break missingId;
      }

      id = R.id.exposure_text;
      TextView exposureText = ViewBindings.findChildViewById(rootView, id);
      if (exposureText == null) {
        break missingId;
      }

      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. findChildViewById searches only the views below the
      // root, so the root's own id is never matched.
      return new PublishGuidanceBinding((LinearLayout) rootView, imgHeader, avatar, tipsText, exposureView, exposureText, btnAction, toggle);
    }
    // For example, if exposure_text is absent, the message ends in :id/exposure_text, and
    // btn_action and toggle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
