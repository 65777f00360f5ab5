/*
 * Binds a cover ImageView and three TextViews, title, description and confirm, inside a
 * LinearLayout root. bind checks iv_cover, txt_title, txt_desc and txt_confirm in that order and
 * calls the private constructor only when all four are found, so a constructed binding never holds
 * a null field.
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
 * Holds the views of R.layout.community_guide_join. The join guide a non-member sees before posting in a community (CommunityGuideJoinOnPostDialog).
 */
public final class CommunityGuideJoinBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtConfirm;

  private CommunityGuideJoinBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull TextView txtTitle, @NonNull TextView txtDesc, @NonNull TextView txtConfirm) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.txtTitle = txtTitle;
    this.txtDesc = txtDesc;
    this.txtConfirm = txtConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityGuideJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityGuideJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_guide_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityGuideJoinBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each failed lookup breaks out to the throw below while id still holds the
    // id that failed.
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_confirm;
      TextView txtConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txtConfirm == null) {
        break missingId;
      }

      // The cast demands that the layout's root element be a LinearLayout.
      return new CommunityGuideJoinBinding((LinearLayout) rootView, ivCover, txtTitle, txtDesc, txtConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout with iv_cover and txt_title but no txt_desc throws with a message ending
    // in ":id/txt_desc", and txt_confirm is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
