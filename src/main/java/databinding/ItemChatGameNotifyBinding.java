/*
 * Wraps a row inflated from item_chat_game_notify and keeps its background container, notify text
 * and button text as final fields. Both inflate overloads lead to bind, and the short one passes
 * no parent and does not attach. bind fetches bg_container, tv_game_common_notify and tv_btn in
 * that order. It stops at the first missing one with a NullPointerException naming it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.item_chat_game_notify: a live chat row of a game's common notify with its button. */
public final class ItemChatGameNotifyBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A LinearLayout inside the FrameLayout root; if the view under bg_container is another type,
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout bgContainer;

  @NonNull
  public final TextView tvGameCommonNotify;

  @NonNull
  public final TextView tvBtn;

  private ItemChatGameNotifyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bgContainer, @NonNull TextView tvGameCommonNotify, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.tvGameCommonNotify = tvGameCommonNotify;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGameNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatGameNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_game_notify, parent, false);
    // attachToParent true with a null parent reaches addView on null, so callers that attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGameNotifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_container;
      LinearLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      id = R.id.tv_game_common_notify;
      TextView tvGameCommonNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvGameCommonNotify == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded, so every public field is non-null.
      return new ItemChatGameNotifyBinding((FrameLayout) rootView, bgContainer, tvGameCommonNotify, tvBtn);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
