/*
 * Binds R.layout.social_info: a LinearLayout root, a nested LinearLayout, a cover image, name and
 * introduction texts, and a join container with its text. inflate creates the view and, if asked,
 * adds it to parent before passing it to bind. bind fills all six fields or throws. The fields are
 * final and set once in the private constructor, so the binding never changes after bind returns.
 */
package nk;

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
 * Holds the views of R.layout.social_info.
 */
public final class SocialInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate LinearLayout found below the root, not the root view itself. rootView is kept apart
   * and is returned by getRoot.
   */
  @NonNull
  public final LinearLayout socialRoot;

  @NonNull
  public final ImageView socialCover;

  @NonNull
  public final TextView socialName;

  @NonNull
  public final TextView socialIntroduce;

  @NonNull
  public final LinearLayout socialJoinContainer;

  @NonNull
  public final TextView socialJoinText;

  private SocialInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout socialRoot, @NonNull ImageView socialCover, @NonNull TextView socialName, @NonNull TextView socialIntroduce, @NonNull LinearLayout socialJoinContainer, @NonNull TextView socialJoinText) {
    this.rootView = rootView;
    this.socialRoot = socialRoot;
    this.socialCover = socialCover;
    this.socialName = socialName;
    this.socialIntroduce = socialIntroduce;
    this.socialJoinContainer = socialJoinContainer;
    this.socialJoinText = socialJoinText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. The attach flag is handled by hand on the
    // next lines.
    View root = inflater.inflate(R.layout.social_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the listed order and stop at the first miss. For example, if social_name and
    // social_join_text are both absent, the error names social_name, because the join text is
    // never searched.
    missingId: {
      id = R.id.social_root;
      // ViewBindings.findChildViewById searches below the root, so a social_root id on the root
      // view itself would not be found here.
      LinearLayout socialRoot = ViewBindings.findChildViewById(rootView, id);
      if (socialRoot == null) {
        break missingId;
      }

      id = R.id.social_cover;
      ImageView socialCover = ViewBindings.findChildViewById(rootView, id);
      if (socialCover == null) {
        break missingId;
      }

      id = R.id.social_name;
      TextView socialName = ViewBindings.findChildViewById(rootView, id);
      if (socialName == null) {
        break missingId;
      }

      id = R.id.social_introduce;
      TextView socialIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (socialIntroduce == null) {
        break missingId;
      }

      id = R.id.social_join_container;
      LinearLayout socialJoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialJoinContainer == null) {
        break missingId;
      }

      id = R.id.social_join_text;
      TextView socialJoinText = ViewBindings.findChildViewById(rootView, id);
      if (socialJoinText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new SocialInfoBinding((LinearLayout) rootView, socialRoot, socialCover, socialName, socialIntroduce, socialJoinContainer, socialJoinText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error names the id by its resource name, such as package:id/social_cover.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
