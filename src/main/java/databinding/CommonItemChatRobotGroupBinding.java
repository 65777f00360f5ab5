/*
 * Binds the chat robot group layout: a LinearLayout root and five required children. Only the
 * three-argument inflate exists; it inflates without attaching, attaches by addView when asked,
 * and calls bind. bind resolves the children in field order and throws a NullPointerException
 * naming the first id it cannot find.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.common_item_chat_robot_group.
 */
public final class CommonItemChatRobotGroupBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView more;

  /**
   * Declared as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View paddings;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title;

  private CommonItemChatRobotGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView more, @NonNull View paddings,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView title) {
    this.rootView = rootView;
    this.more = more;
    this.paddings = paddings;
    this.text1 = text1;
    this.text2 = text2;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload, so callers must pass the parent argument even if it is null.
   */
  @NonNull
  public static CommonItemChatRobotGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches through the inflater, which would return the parent rather than this layout's
    // root.
    View root = inflater.inflate(R.layout.common_item_chat_robot_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemChatRobotGroupBinding bind(@NonNull View rootView) {
    int id;
    // The id is stored before each lookup so that a break leaves it identifying the missing view.
    missingId: {
      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.paddings;
      View paddings = ViewBindings.findChildViewById(rootView, id);
      if (paddings == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // Final lookup; passing it means all five children were found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CommonItemChatRobotGroupBinding((LinearLayout) rootView, more, paddings, text1, text2, title);
    }
    // Reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
