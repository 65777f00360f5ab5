/*
 * Binds the normal buddy layout: a LinearLayout root holding one RecyclerView for images. inflate
 * builds the view and hands it to bind, which finds the RecyclerView by id and throws a
 * NullPointerException naming that id when it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.chatlib.R;

/** Holds the views of R.layout.chat_buddy_normal. Instances come only from inflate or bind. */
public final class ChatBuddyNormalBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvImages;

  private ChatBuddyNormalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvImages) {
    this.rootView = rootView;
    this.rvImages = rvImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ChatBuddyNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatBuddyNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added below instead, and that step
    // throws if parent is null.
    View root = inflater.inflate(R.layout.chat_buddy_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBuddyNormalBinding bind(@NonNull View view) {
    // A root that is not a LinearLayout throws ClassCastException here, before any lookup.
    LinearLayout rootView = (LinearLayout) view;
    int id;
    id = R.id.chat_buddy_images;
    RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
    if (rvImages == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ChatBuddyNormalBinding(rootView, rvImages);
  }
}
