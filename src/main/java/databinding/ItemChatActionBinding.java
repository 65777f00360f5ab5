/*
 * Wraps a row inflated from item_chat_action and keeps its single text view as a final field.
 * inflate builds the row without attaching it, adds it to the parent only when asked, and hands it
 * to bind. bind finds the text view by id or throws a NullPointerException naming that id.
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

/** Holds the views of R.layout.item_chat_action: the live chat's action row (a user's action as a line). */
public final class ItemChatActionBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView liveChatTxvContent;

  /**
   * Private, so every instance comes from bind after its lookup has succeeded, and both fields are
   * therefore non-null.
   */
  private ItemChatActionBinding(@NonNull FrameLayout rootView, @NonNull TextView liveChatTxvContent) {
    this.rootView = rootView;
    this.liveChatTxvContent = liveChatTxvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatActionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_chat_txv_content;
      TextView liveChatTxvContent = ViewBindings.findChildViewById(rootView, id);
      if (liveChatTxvContent == null) {
        break missingId;
      }

      return new ItemChatActionBinding((FrameLayout) rootView, liveChatTxvContent);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
