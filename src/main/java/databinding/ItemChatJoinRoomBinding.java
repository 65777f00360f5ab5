/*
 * Wraps a row inflated from item_chat_join_room and keeps its ChatCommentTextView, commentText, as
 * a final field. inflate creates the row without attaching it, adds it to the parent on request
 * and passes it to bind. bind looks up comment_text and throws a NullPointerException naming that
 * id if it is absent.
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
import com.lorrenia.quasato.online.view.comment.ChatCommentTextView;

/** Holds the views of R.layout.item_chat_join_room: a live chat row of a user who joined the room. */
public final class ItemChatJoinRoomBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatCommentTextView commentText;

  /**
   * Private, so instances only come from bind after the lookup succeeded.
   */
  private ItemChatJoinRoomBinding(@NonNull FrameLayout rootView, @NonNull ChatCommentTextView commentText) {
    this.rootView = rootView;
    this.commentText = commentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_join_room, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatJoinRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.comment_text;
      ChatCommentTextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemChatJoinRoomBinding((FrameLayout) rootView, commentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
