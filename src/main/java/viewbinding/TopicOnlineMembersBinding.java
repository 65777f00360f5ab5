/*
 * Binds a layout to a View (moreButton), a RecyclerView (recyclerView) and a TextView
 * (onlineCountText). Inflation ends in bind, which looks up the three children and throws, naming
 * the first absent id.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.topic_online_members.
 */
public final class TopicOnlineMembersBinding implements ViewBinding {

  /**
   * The root is kept as a plain View, so getRoot() returns View and bind accepts any root type
   * without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View moreButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView onlineCountText;

  private TopicOnlineMembersBinding(@NonNull View rootView, @NonNull View moreButton, @NonNull RecyclerView recyclerView, @NonNull TextView onlineCountText) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.recyclerView = recyclerView;
    this.onlineCountText = onlineCountText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicOnlineMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicOnlineMembersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only. Attachment is done by hand below when requested, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.topic_online_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicOnlineMembersBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error path reports the one that failed. With
    // more_button present and recycler_view absent, the message ends in id/recycler_view.
    missingId: {
      id = R.id.more_button;
      View moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.online_count_text;
      TextView onlineCountText = ViewBindings.findChildViewById(rootView, id);
      if (onlineCountText == null) {
        break missingId;
      }

      // rootView is passed uncast, so no ClassCastException can arise from the root here.
      return new TopicOnlineMembersBinding(rootView, moreButton, recyclerView, onlineCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
