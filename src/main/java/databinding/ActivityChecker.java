/*
 * Binds the chat_intimate_background_item layout: a LinearLayout root with two image views and two
 * text views. The inflate overloads create the tree and hand it to bind, which looks up the four
 * views in a fixed order and fails on the first that is absent, so a returned binding always has
 * all four set.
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
 * Holds the views of R.layout.chat_intimate_background_item.
 */
public final class ActivityChecker implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChatIntimateBackground;

  @NonNull
  public final TextView chatIntimateBackgroundActiveTag;

  @NonNull
  public final ImageView ivChatIntimateBackgroundClock;

  @NonNull
  public final TextView tvChatIntimateBackgroundTime;

  private ActivityChecker(@NonNull LinearLayout rootView, @NonNull ImageView ivChatIntimateBackground, @NonNull TextView chatIntimateBackgroundActiveTag, @NonNull ImageView ivChatIntimateBackgroundClock, @NonNull TextView tvChatIntimateBackgroundTime) {
    this.rootView = rootView;
    this.ivChatIntimateBackground = ivChatIntimateBackground;
    this.chatIntimateBackgroundActiveTag = chatIntimateBackgroundActiveTag;
    this.ivChatIntimateBackgroundClock = ivChatIntimateBackgroundClock;
    this.tvChatIntimateBackgroundTime = tvChatIntimateBackgroundTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChecker inflate(@NonNull LayoutInflater inflater) {
    // The short overload passes a null parent and false, leaving the root unattached and its
    // layout attributes unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChecker inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return the item's own root; when attachToParent is true, parent
    // must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.chat_intimate_background_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChecker bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id, so later
    // lookups are skipped and only the first missing view is reported.
    missingId: {
      id = R.id.iv_chat_intimate_background;
      ImageView ivChatIntimateBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivChatIntimateBackground == null) {
        break missingId;
      }

      id = R.id.chat_intimate_background_active_tag;
      TextView chatIntimateBackgroundActiveTag = ViewBindings.findChildViewById(rootView, id);
      if (chatIntimateBackgroundActiveTag == null) {
        break missingId;
      }

      id = R.id.iv_chat_intimate_background_clock;
      ImageView ivChatIntimateBackgroundClock = ViewBindings.findChildViewById(rootView, id);
      if (ivChatIntimateBackgroundClock == null) {
        break missingId;
      }

      id = R.id.tv_chat_intimate_background_time;
      TextView tvChatIntimateBackgroundTime = ViewBindings.findChildViewById(rootView, id);
      if (tvChatIntimateBackgroundTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given view is not a LinearLayout, for instance
      // when bind is handed some other layout's root.
      return new ActivityChecker((LinearLayout) rootView, ivChatIntimateBackground, chatIntimateBackgroundActiveTag, ivChatIntimateBackgroundClock, tvChatIntimateBackgroundTime);
    }
    // getResourceName turns the numeric id into its package:id/name text, so the message names the
    // view; it throws Resources.NotFoundException if the id is not a resource of the root's
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
