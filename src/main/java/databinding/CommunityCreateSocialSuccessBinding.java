/*
 * Keeps typed references to a close ImageView and a confirm TextView inside a LinearLayout root.
 * Both inflate calls end in bind, which looks up each child by id in a fixed order and builds the
 * object only when all are found, so its public fields are never null.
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
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_create_social_success. The dialog after a community is created (CommunityCreateSocialSuccessDialog): close and confirm.
 */
public final class CommunityCreateSocialSuccessBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView txtConfirm;

  private CommunityCreateSocialSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView txtConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.txtConfirm = txtConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityCreateSocialSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityCreateSocialSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root. Attaching happens
    // below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.community_create_social_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityCreateSocialSuccessBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the failing id after a break.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.txt_confirm;
      TextView txtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirm == null) {
        break missingId;
      }

      return new CommunityCreateSocialSuccessBinding((LinearLayout) rootView, ivClose, txtConfirm);
    }
    // Example: with iv_close found but txt_confirm absent, id is R.id.txt_confirm here and the
    // message ends in ":id/txt_confirm".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
