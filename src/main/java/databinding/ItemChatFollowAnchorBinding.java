/*
 * Wraps a row inflated from item_chat_follow_anchor and keeps its nickname text, TailLightView and
 * button text as final fields. The one-argument inflate forwards with no parent and no attaching.
 * The three-argument form inflates, attaches if asked and calls bind. bind looks the three ids up
 * in order and throws a NullPointerException naming the first one it cannot find, so no
 * half-filled binding is made.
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
import com.lorrenia.quasato.general.view.taillight.TailLightView;

/** Holds the views of R.layout.item_chat_follow_anchor: a live chat row that asks viewers to follow the anchor. */
public final class ItemChatFollowAnchorBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TailLightView tailLight;

  @NonNull
  public final TextView tvBtn;

  private ItemChatFollowAnchorBinding(@NonNull FrameLayout rootView, @NonNull TextView tvNickname, @NonNull TailLightView tailLight, @NonNull TextView tvBtn) {
    this.rootView = rootView;
    this.tvNickname = tvNickname;
    this.tailLight = tailLight;
    this.tvBtn = tvBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatFollowAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row comes back detached and no parent supplies layout
    // params for its root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatFollowAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_follow_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatFollowAnchorBinding bind(@NonNull View rootView) {
    int id;
    // Checks run nickname, tail light, then button, so if several are absent only the first in
    // that order is reported.
    missingId: {
      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tail_light;
      TailLightView tailLight = ViewBindings.findChildViewById(rootView, id);
      if (tailLight == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs a FrameLayout root.
      return new ItemChatFollowAnchorBinding((FrameLayout) rootView, tvNickname, tailLight, tvBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
