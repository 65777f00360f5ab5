/*
 * Binds one tag item layout: a FrameLayout root holding one TextView. inflate builds it, and bind
 * finds the text by id, throwing a NullPointerException with the id's resource name if it is
 * absent.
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
import com.lorrenia.chatlib.R;

/** Holds the views of R.layout.chat_item_take_new_tag (one tag of the welcome card). Instances come only from inflate or bind. */
public final class ChatItemTakeNewTagBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTag;

  private ChatItemTakeNewTagBinding(@NonNull FrameLayout rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemTakeNewTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; attachToParent adds the root by addView, so it needs a non-null
   * parent.
   */
  @NonNull
  public static ChatItemTakeNewTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item_take_new_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemTakeNewTagBinding bind(@NonNull View view) {
    // Any root that is not a FrameLayout throws ClassCastException here.
    FrameLayout rootView = (FrameLayout) view;
    int id;
    // The tag text must be a descendant of the root, because ViewBindings searches below the root
    // and never matches the root itself.
    id = R.id.chat_take_new_tag;
    TextView tvTag = ViewBindings.findChildViewById(rootView, id);
    if (tvTag == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ChatItemTakeNewTagBinding(rootView, tvTag);
  }
}
