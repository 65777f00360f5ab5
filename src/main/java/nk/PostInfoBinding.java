/*
 * Inflates or wraps the post_info layout and exposes a title text view and a ReadMoreTextView for
 * the content under a LinearLayout root. Both inflate overloads end in bind, which finds
 * post_title then post_content and either returns an instance holding both or throws a
 * NullPointerException naming the first absent id.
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
import com.lorrenia.quasato.general.comment.ReadMoreTextView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.post_info.
 */
public final class PostInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView postTitle;

  /**
   * Typed as the custom ReadMoreTextView, so the layout must place that class, or a subclass of
   * it, under post_content.
   */
  @NonNull
  public final ReadMoreTextView postContent;

  private PostInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView postTitle, @NonNull ReadMoreTextView postContent) {
    this.rootView = rootView;
    this.postTitle = postTitle;
    this.postContent = postContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree, inflated without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only for layout params; addView below does any attaching, and a null parent
    // with attachToParent true makes it throw.
    View root = inflater.inflate(R.layout.post_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.post_title;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.post_content;
      // Assigning the generic result to ReadMoreTextView turns a view of another class into a
      // ClassCastException, not the null path.
      ReadMoreTextView postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }

      // Built only after both lookups return views, and the cast requires a LinearLayout root.
      return new PostInfoBinding((LinearLayout) rootView, postTitle, postContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
