/*
 * Binds the chat_multi_gift layout to a typed holder. inflate builds the view tree and hands its
 * root to bind. bind looks up the single ChatCommentTextView and wraps it together with the
 * FrameLayout root. The root must be a FrameLayout that contains the tv_chat_comment view, or bind
 * throws.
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

/** Holds the views of R.layout.chat_multi_gift: a multi-player live chat row of a gift sent (to one, a batch, every seat, a chest). */
public final class ChatMultiGiftBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatCommentTextView tvChatComment;

  private ChatMultiGiftBinding(@NonNull FrameLayout rootView, @NonNull ChatCommentTextView tvChatComment) {
    this.rootView = rootView;
    this.tvChatComment = tvChatComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMultiGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMultiGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without attaching it.
    // Attaching happens below only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_multi_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMultiGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_chat_comment;
      ChatCommentTextView tvChatComment = ViewBindings.findChildViewById(rootView, id);
      if (tvChatComment == null) {
        break missingId;
      }

      return new ChatMultiGiftBinding((FrameLayout) rootView, tvChatComment);
    }
    // id still holds the lookup that failed, so the message names that view's resource, in the
    // form package:id/tv_chat_comment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
