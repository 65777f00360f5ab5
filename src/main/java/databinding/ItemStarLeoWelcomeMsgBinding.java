/*
 * Binds the welcome message row: bind resolves an image, the content text and a link title under
 * the LinearLayout root, and both inflate overloads pass their inflated root to bind.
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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_star_leo_welcome_msg. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemStarLeoWelcomeMsgBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLinkTitle;

  private ItemStarLeoWelcomeMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage, @NonNull TextView tvContent, @NonNull TextView tvLinkTitle) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.tvContent = tvContent;
    this.tvLinkTitle = tvLinkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStarLeoWelcomeMsgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is built detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarLeoWelcomeMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false supplies layout params while still returning the
    // row root.
    View root = inflater.inflate(R.layout.item_star_leo_welcome_msg, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStarLeoWelcomeMsgBinding bind(@NonNull View rootView) {
    // The id of the lookup in progress, kept for the message if it fails.
    int id;
    missingId: {
      // The order iv_image, tv_content, tv_link_title decides which missing id is reported.
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The search covers everything beneath the root's children, and the root itself is not
      // searched.
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_link_title;
      TextView tvLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTitle == null) {
        break missingId;
      }

      // All three views were found, and the root must be a LinearLayout for this cast to pass.
      return new ItemStarLeoWelcomeMsgBinding((LinearLayout) rootView, ivImage, tvContent, tvLinkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
