/*
 * Wraps a row inflated from item_chat_guide, which has a LinearLayout root, and keeps its content
 * text and action button text as final fields. inflate creates the row and calls bind. bind finds
 * content, then action_button, and throws a NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.livelib.R;

/** Holds the views of R.layout.item_chat_guide: the live chat's guide row and its action button. */
public final class ItemChatGuideBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Typed as TextView, so the view at action_button may be any TextView subclass; anything else
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final TextView actionButton;

  private ItemChatGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView actionButton) {
    this.rootView = rootView;
    this.content = content;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGuideBinding bind(@NonNull View rootView) {
    int id;
    // content is looked up before action_button, so when both are absent the error names content.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ItemChatGuideBinding((LinearLayout) rootView, content, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
