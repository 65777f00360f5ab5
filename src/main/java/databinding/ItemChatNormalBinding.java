/*
 * Wraps an inflated item_chat_normal view tree and exposes its root FrameLayout and the
 * LiveChatMessageContainer found under it. Callers either build the tree with inflate, which
 * always ends in bind, or pass an existing view to bind. bind resolves the child once, so later
 * code reads the field without searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.online.view.LiveChatMessageContainer;

/** Holds the views of R.layout.item_chat_normal: a live chat row of a user's message in its bubble. */
public final class ItemChatNormalBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveChatMessageContainer chatCommentView;

  private ItemChatNormalBinding(@NonNull FrameLayout rootView, @NonNull LiveChatMessageContainer chatCommentView) {
    this.rootView = rootView;
    this.chatCommentView = chatCommentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root attributes produce no LayoutParams, and the caller must add
   * the returned root to a container itself.
   */
  @NonNull
  public static ItemChatNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand makes inflate return the inflated row. With true
    // it would return the parent instead. The parent still supplies layout params during
    // inflation.
    View root = inflater.inflate(R.layout.item_chat_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatNormalBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, the break skips the return and falls through to the throw below. At that
    // point id still holds the ID that was not found.
    missingId: {
      id = R.id.chat_comment_view;
      LiveChatMessageContainer chatCommentView = ViewBindings.findChildViewById(rootView, id);
      if (chatCommentView == null) {
        break missingId;
      }

      return new ItemChatNormalBinding((FrameLayout) rootView, chatCommentView);
    }
    // getResourceName turns the numeric ID back into its full resource name, so the message names
    // the view absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
