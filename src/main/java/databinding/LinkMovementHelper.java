/*
 * Wraps one inflated chat_intimate_skin_item tree with direct references to its four child views,
 * so callers skip repeated lookups. Every instance comes from bind, which both inflate overloads
 * end in, and the private constructor only stores what bind found. bind searches the children in a
 * fixed order and stops at the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chat_intimate_skin_item.
 */
public final class LinkMovementHelper implements ViewBinding {

  /**
   * bind casts the passed view to LinearLayout, so a layout whose root is another type fails there
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChatIntimateSkin;

  @NonNull
  public final TextView chatIntimateSkinActiveTag;

  @NonNull
  public final ImageView ivChatIntimateSkinClock;

  @NonNull
  public final TextView tvChatIntimateSkinTime;

  private LinkMovementHelper(@NonNull LinearLayout rootView, @NonNull ImageView ivChatIntimateSkin, @NonNull TextView chatIntimateSkinActiveTag, @NonNull ImageView ivChatIntimateSkinClock, @NonNull TextView tvChatIntimateSkinTime) {
    this.rootView = rootView;
    this.ivChatIntimateSkin = ivChatIntimateSkin;
    this.chatIntimateSkinActiveTag = chatIntimateSkinActiveTag;
    this.ivChatIntimateSkinClock = ivChatIntimateSkinClock;
    this.tvChatIntimateSkinTime = tvChatIntimateSkinTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkMovementHelper inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkMovementHelper inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false so the inflater returns the layout root itself. The parent only supplies layout
    // params, and the root is added to it by hand below. A null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.chat_intimate_skin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkMovementHelper bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it names the first child not found: with the
    // image found but the tag absent it is chat_intimate_skin_active_tag, and the exception
    // message reports that name.
    int id;
    missingId: {
      id = R.id.iv_chat_intimate_skin;
      ImageView ivChatIntimateSkin = ViewBindings.findChildViewById(rootView, id);
      if (ivChatIntimateSkin == null) {
        break missingId;
      }

      id = R.id.chat_intimate_skin_active_tag;
      TextView chatIntimateSkinActiveTag = ViewBindings.findChildViewById(rootView, id);
      if (chatIntimateSkinActiveTag == null) {
        break missingId;
      }

      id = R.id.iv_chat_intimate_skin_clock;
      ImageView ivChatIntimateSkinClock = ViewBindings.findChildViewById(rootView, id);
      if (ivChatIntimateSkinClock == null) {
        break missingId;
      }

      id = R.id.tv_chat_intimate_skin_time;
      TextView tvChatIntimateSkinTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChatIntimateSkinTime == null) {
        break missingId;
      }

      return new LinkMovementHelper((LinearLayout) rootView, ivChatIntimateSkin, chatIntimateSkinActiveTag, ivChatIntimateSkinClock, tvChatIntimateSkinTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
