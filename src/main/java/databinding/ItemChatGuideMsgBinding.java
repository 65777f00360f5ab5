/*
 * Wraps a row inflated from item_chat_guide_msg, which has a LinearLayout root, and keeps its icon
 * image, content text and enter_flag image as final fields. inflate creates the row, optionally
 * adds it to a parent and calls bind, which can also wrap a row made elsewhere. bind looks up
 * guide_icon, content and enter_flag in that order and throws a NullPointerException for the first
 * id it cannot find.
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
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.item_chat_guide_msg: the live chat's guide message row: its icon, text and the arrow shown when a tap opens a link. */
public final class ItemChatGuideMsgBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView guideIcon;

  @NonNull
  public final TextView content;

  /**
   * Non-null like the others, since bind throws when enter_flag is absent, so code using it needs
   * no null check.
   */
  @NonNull
  public final ImageView enterFlag;

  private ItemChatGuideMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView guideIcon, @NonNull TextView content, @NonNull ImageView enterFlag) {
    this.rootView = rootView;
    this.guideIcon = guideIcon;
    this.content = content;
    this.enterFlag = enterFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGuideMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_guide_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGuideMsgBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the throw below reports the view that was actually
    // missing.
    missingId: {
      id = R.id.guide_icon;
      ImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
      if (guideIcon == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.enter_flag;
      ImageView enterFlag = ViewBindings.findChildViewById(rootView, id);
      if (enterFlag == null) {
        break missingId;
      }

      return new ItemChatGuideMsgBinding((LinearLayout) rootView, guideIcon, content, enterFlag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type thrown for any missing view, whichever lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
