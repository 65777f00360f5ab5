/*
 * Wraps a row inflated from item_chat_gift_box_rebate and holds its ChatCommentTextView as a final
 * field. Callers either go through inflate, which may attach the row to a parent, or wrap an
 * existing row through bind. Both routes end in a single lookup of chat_comment_view, and a miss
 * throws a NullPointerException naming that id.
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

/** Holds the views of R.layout.item_chat_gift_box_rebate: the live chat's gift box rebate row. */
public final class ItemChatGiftBoxRebateBinding implements ViewBinding {

  /**
   * The root view that getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatCommentTextView chatCommentView;

  private ItemChatGiftBoxRebateBinding(@NonNull FrameLayout rootView, @NonNull ChatCommentTextView chatCommentView) {
    this.rootView = rootView;
    this.chatCommentView = chatCommentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGiftBoxRebateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_gift_box_rebate, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGiftBoxRebateBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out of the block past the constructor, straight to the throw.
    missingId: {
      id = R.id.chat_comment_view;
      ChatCommentTextView chatCommentView = ViewBindings.findChildViewById(rootView, id);
      if (chatCommentView == null) {
        break missingId;
      }

      return new ItemChatGiftBoxRebateBinding((FrameLayout) rootView, chatCommentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
