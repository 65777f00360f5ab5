/*
 * Inflates or wraps the opt_element_list layout and exposes eleven child views under a FrameLayout
 * root: an outer container, like, comment and share groups each with their own container, image
 * and text views (share has a text but no image field), a bottom line and a bottom spacer. Both
 * inflate overloads end in bind, which looks the views up in declaration order and builds the
 * instance only after every one is found. If any id is absent, binding stops at that id and a
 * NullPointerException names it, so the constructor never sees a null view.
 */
package nk;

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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.opt_element_list.
 */
public final class OptElementListBinding implements ViewBinding {

  /**
   * Returned by getRoot; bind fills it by casting the view it receives, so the layout's root must
   * be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The outer LinearLayout; it is looked up on its own id, so bind requires it independently of
   * the like, comment and share containers.
   */
  @NonNull
  public final LinearLayout elementListContainer;

  @NonNull
  public final LinearLayout likeContainer;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final LinearLayout commentContainer;

  /**
   * Held as an ImageView, so whatever view sits under comment_svga must be an ImageView or a
   * subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView commentSvga;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final TextView shareText;

  /**
   * Typed as plain View, like spaceBottomPlace, so any view class under element_bottom_line
   * satisfies bind.
   */
  @NonNull
  public final View elementBottomLine;

  @NonNull
  public final View spaceBottomPlace;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private OptElementListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout elementListContainer, @NonNull LinearLayout likeContainer, @NonNull ImageView likeImage, @NonNull TextView likeText, @NonNull LinearLayout commentContainer, @NonNull ImageView commentSvga, @NonNull TextView commentText, @NonNull LinearLayout shareContainer, @NonNull TextView shareText, @NonNull View elementBottomLine, @NonNull View spaceBottomPlace) {
    this.rootView = rootView;
    this.elementListContainer = elementListContainer;
    this.likeContainer = likeContainer;
    this.likeImage = likeImage;
    this.likeText = likeText;
    this.commentContainer = commentContainer;
    this.commentSvga = commentSvga;
    this.commentText = commentText;
    this.shareContainer = shareContainer;
    this.shareText = shareText;
    this.elementBottomLine = elementBottomLine;
    this.spaceBottomPlace = spaceBottomPlace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptElementListBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree without parent layout params, for callers that add getRoot
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptElementListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater never attaches; parent still shapes layout params,
    // and the addView below needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.opt_element_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptElementListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it at the failing id; e.g. with
    // like_container found but like_image missing, the message names like_image and the eight
    // later ids are never searched.
    missingId: {
      id = R.id.element_list_container;
      LinearLayout elementListContainer = ViewBindings.findChildViewById(rootView, id);
      if (elementListContainer == null) {
        break missingId;
      }

      id = R.id.like_container;
      LinearLayout likeContainer = ViewBindings.findChildViewById(rootView, id);
      if (likeContainer == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = ViewBindings.findChildViewById(rootView, id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_text;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.comment_container;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_svga;
      ImageView commentSvga = ViewBindings.findChildViewById(rootView, id);
      if (commentSvga == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.element_bottom_line;
      // This and the next lookup assign to View, so here only absence, not class, can fail.
      View elementBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (elementBottomLine == null) {
        break missingId;
      }

      id = R.id.space_bottom_place;
      View spaceBottomPlace = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottomPlace == null) {
        break missingId;
      }

      // All eleven lookups succeeded by this point, so every field of the new instance is
      // non-null.
      return new OptElementListBinding((FrameLayout) rootView, elementListContainer, likeContainer, likeImage, likeText, commentContainer, commentSvga, commentText, shareContainer, shareText, elementBottomLine, spaceBottomPlace);
    }
    // Reached only by a break, so id names the first view the layout lacked, rendered readable by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
