/*
 * Binds the image, description text and action button of a FrameLayout-rooted empty-state layout.
 * inflate creates the tree and passes the root to bind, which resolves the three children in order
 * and throws a NullPointerException naming the first one absent. The private constructor is called
 * only after every lookup succeeds, so a returned binding always has all four views set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.starmakerapp.R;

/**
 * Holds the views of R.layout.supernova_empty: the empty supernova page's image, text and action button.
 */
public final class SupernovaEmptyBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView btnAction;

  private SupernovaEmptyBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivContent, @NonNull TextView tvDesc, @NonNull TextView btnAction) {
    this.rootView = rootView;
    this.ivContent = ivContent;
    this.tvDesc = tvDesc;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupernovaEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so layout params from a container are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupernovaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets parent supply layout params; addView attaches only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.supernova_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupernovaEmptyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id holding the missing child, for example iv_content when
    // the image is absent.
    missingId: {
      id = R.id.iv_content;
      ImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.btn_action;
      // btnAction is a TextView, so the layout's action button must be a TextView or a subclass of
      // it, or this assignment fails with ClassCastException.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SupernovaEmptyBinding((FrameLayout) rootView, ivContent, tvDesc, btnAction);
    }
    // The error names the missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
