/*
 * Wraps a row inflated from item_chat_guide_follow and keeps its avatar image, guide text and
 * follow text as final fields. inflate builds the row, attaches it only when asked, and calls
 * bind. bind looks up avatar, guide_text and follow_icon in that order and throws a
 * NullPointerException naming the first it cannot find.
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

/** Holds the views of R.layout.item_chat_guide_follow: the live chat's row that asks to follow a user. */
public final class ItemChatGuideFollowBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView guideText;

  /**
   * The view at follow_icon must be a TextView or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView followIcon;

  private ItemChatGuideFollowBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView guideText, @NonNull TextView followIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.guideText = guideText;
    this.followIcon = followIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatGuideFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point. The addView below attaches when
    // requested and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_chat_guide_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatGuideFollowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.follow_icon;
      TextView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemChatGuideFollowBinding((LinearLayout) rootView, avatar, guideText, followIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
