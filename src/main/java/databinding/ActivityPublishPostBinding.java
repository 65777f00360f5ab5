/*
 * Binds a layout with a FrameLayout root and one required TextView, tv_chat_intimate_title. The
 * inflate overloads create the tree and delegate to bind, which looks up that text and either
 * wraps it with the root or throws a NullPointerException naming the id.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chat_intimate_title_item.
 */
public final class ActivityPublishPostBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvChatIntimateTitle;

  private ActivityPublishPostBinding(@NonNull FrameLayout rootView, @NonNull TextView tvChatIntimateTitle) {
    this.rootView = rootView;
    this.tvChatIntimateTitle = tvChatIntimateTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublishPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublishPostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout parameters here. Attaching, if requested, is done afterwards and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.chat_intimate_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublishPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_chat_intimate_title;
      // The search covers only the root's descendants and never matches the root itself, so the
      // title must sit inside the FrameLayout.
      TextView tvChatIntimateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChatIntimateTitle == null) {
        break missingId;
      }

      return new ActivityPublishPostBinding((FrameLayout) rootView, tvChatIntimateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
