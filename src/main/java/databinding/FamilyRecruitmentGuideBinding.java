/*
 * Wraps one page of the family recruitment guide: a LinearLayout root with a title, a description
 * and an image. inflate builds the tree and passes it to bind. bind looks up tv_title,
 * tv_description and iv_image in that order, then returns a binding or throws naming the first id
 * not found.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.family_recruitment_guide_page.
 */
public final class FamilyRecruitmentGuideBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final ImageView ivImage;

  private FamilyRecruitmentGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvDescription, @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvDescription = tvDescription;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecruitmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecruitmentGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates against the parent only for layout params; when attachToParent is true, addView is
    // called on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.family_recruitment_guide_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecruitmentGuideBinding bind(@NonNull View rootView) {
    // Left on the failing id after a break; e.g. with the title and description present but no
    // image, it is R.id.iv_image.
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      // Built only when all three views were found; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new FamilyRecruitmentGuideBinding((LinearLayout) rootView, tvTitle, tvDescription, ivImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the id's entry name, such as id/iv_image in the case above, and is
    // thrown instead of returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
