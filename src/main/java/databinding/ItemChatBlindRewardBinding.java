/*
 * Wraps a row inflated from item_chat_blind_reward and keeps its one TextView, chatCommentView, as
 * a final field. inflate creates the row, attaches it only on request and then calls bind. bind is
 * also the entry point for a row inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.item_chat_blind_reward: the live chat's blind box prize row. */
public final class ItemChatBlindRewardBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView chatCommentView;

  private ItemChatBlindRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView chatCommentView) {
    this.rootView = rootView;
    this.chatCommentView = chatCommentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatBlindRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent supply the row's layout params without adding it, and
    // the addView below does the attaching.
    View root = inflater.inflate(R.layout.item_chat_blind_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBlindRewardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip the constructor and reach the throw with id
    // still set.
    missingId: {
      id = R.id.chat_comment_view;
      TextView chatCommentView = ViewBindings.findChildViewById(rootView, id);
      if (chatCommentView == null) {
        break missingId;
      }

      return new ItemChatBlindRewardBinding((FrameLayout) rootView, chatCommentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
