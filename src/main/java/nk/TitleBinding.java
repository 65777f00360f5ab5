/*
 * Binds R.layout.title: a LinearLayout root with back, share and more views, a social container, a
 * social name text and an arrow. Both inflate overloads end in bind, which resolves all six views
 * or throws on the first one it cannot find.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.title.
 */
public final class TitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The back, share, more, container and arrow fields are typed as plain View, so the layout may
   * use any view class for them and callers only get the View API. Only the social name is a
   * TextView.
   */
  @NonNull
  public final View postTitleBack;

  @NonNull
  public final View postTitleShare;

  @NonNull
  public final View postTitleMore;

  @NonNull
  public final View postTitleSocialContainer;

  @NonNull
  public final TextView postTitleSocialName;

  @NonNull
  public final View postTitleSocialArrow;

  private TitleBinding(@NonNull LinearLayout rootView, @NonNull View postTitleBack, @NonNull View postTitleShare, @NonNull View postTitleMore, @NonNull View postTitleSocialContainer, @NonNull TextView postTitleSocialName, @NonNull View postTitleSocialArrow) {
    this.rootView = rootView;
    this.postTitleBack = postTitleBack;
    this.postTitleShare = postTitleShare;
    this.postTitleMore = postTitleMore;
    this.postTitleSocialContainer = postTitleSocialContainer;
    this.postTitleSocialName = postTitleSocialName;
    this.postTitleSocialArrow = postTitleSocialArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout params from parent. The
    // attachToParent branch then attaches it by hand.
    View root = inflater.inflate(R.layout.title, parent, false);
    if (attachToParent) {
      // parent must be non-null here, since attachToParent true with a null parent would fail.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a shared exit: each failed lookup breaks out with id set to that
    // view's id.
    missingId: {
      id = R.id.post_title_back;
      View postTitleBack = ViewBindings.findChildViewById(rootView, id);
      if (postTitleBack == null) {
        break missingId;
      }

      // Order matters for the error: if post_title_share is missing, the more, container, name and
      // arrow lookups never run, and only share is reported.
      id = R.id.post_title_share;
      View postTitleShare = ViewBindings.findChildViewById(rootView, id);
      if (postTitleShare == null) {
        break missingId;
      }

      id = R.id.post_title_more;
      View postTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (postTitleMore == null) {
        break missingId;
      }

      id = R.id.post_title_social_container;
      View postTitleSocialContainer = ViewBindings.findChildViewById(rootView, id);
      if (postTitleSocialContainer == null) {
        break missingId;
      }

      id = R.id.post_title_social_name;
      // Each lookup's generic return type follows the variable, so a post_title_social_name view
      // that is not a TextView would fail with ClassCastException, not with the missing-view
      // error.
      TextView postTitleSocialName = ViewBindings.findChildViewById(rootView, id);
      if (postTitleSocialName == null) {
        break missingId;
      }

      id = R.id.post_title_social_arrow;
      View postTitleSocialArrow = ViewBindings.findChildViewById(rootView, id);
      if (postTitleSocialArrow == null) {
        break missingId;
      }

      // Reached only with all six views found. The root itself must be a LinearLayout, or this
      // cast throws.
      return new TitleBinding((LinearLayout) rootView, postTitleBack, postTitleShare, postTitleMore, postTitleSocialContainer, postTitleSocialName, postTitleSocialArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text is the fixed prefix followed by the resource name of the first missing
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
