/*
 * Wraps the profile_family_recommend_invite layout as a holder of its LinearLayout root and eight
 * looked-up views, from toolbar through tvSend. Each inflate overload passes the inflated root to
 * bind. bind checks each id in turn and either returns a fully populated holder or throws, naming
 * the absent id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.profile_family_recommend_invite: the invited user (avatar, name, tail lights, reason), the
 * invite's text with its count, and Send.
 */
public final class ProfileFamilyRecommendInviteBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final LinearLayout llTailLight;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSend;

  /**
   * Private, so only bind creates instances, and it calls this only after all eight lookups
   * returned non-null views.
   */
  private ProfileFamilyRecommendInviteBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView ivAvatar, @NonNull TextView tvName, @NonNull LinearLayout llTailLight,
      @NonNull TextView tvReason, @NonNull EditText etContent, @NonNull TextView tvCount, @NonNull TextView tvSend) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
    this.llTailLight = llTailLight;
    this.tvReason = tvReason;
    this.etContent = etContent;
    this.tvCount = tvCount;
    this.tvSend = tvSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFamilyRecommendInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: a null parent is allowed only with attachToParent false; otherwise addView is
   * invoked on null.
   */
  @NonNull
  public static ProfileFamilyRecommendInviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind needs, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.profile_family_recommend_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFamilyRecommendInviteBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked from toolbar to tv_send. A break jumps over the return to the exception, so
    // only the first missing id is reported even when several are absent.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.ll_tail_light;
      LinearLayout llTailLight = ViewBindings.findChildViewById(rootView, id);
      if (llTailLight == null) {
        break missingId;
      }
      id = R.id.tv_reason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }
      id = R.id.et_content;
      // The lookup is cast to EditText at this assignment, so a different class under et_content
      // throws ClassCastException rather than the missing-view error.
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }
      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or this cast fails after every lookup has succeeded.
      return new ProfileFamilyRecommendInviteBinding((LinearLayout) rootView, toolbar, ivAvatar, tvName, llTailLight,
          tvReason, etContent, tvCount, tvSend);
    }
    // Example: a layout without tv_count leaves id at R.id.tv_count, so the message ends with that
    // id's resource name in package:id/tv_count form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
