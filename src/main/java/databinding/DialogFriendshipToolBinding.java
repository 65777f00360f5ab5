/*
 * Binds a title text and a name text from an inflated layout. bind passes each id through one
 * helper that either returns the found view or throws, so the constructor is reached only when
 * both exist. Java evaluates the arguments left to right, so tv_title is checked before tv_name.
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
 * Holds the views of R.layout.dialog_friendship_tool.
 */
public final class DialogFriendshipToolBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvName;

  private DialogFriendshipToolBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFriendshipToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFriendshipToolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_friendship_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFriendshipToolBinding bind(@NonNull View rootView) {
    // Each helper result is cast to TextView; a view with the right id but another type throws
    // ClassCastException, not the missing-view exception.
    return new DialogFriendshipToolBinding((LinearLayout) rootView,
        (TextView) required(rootView, R.id.tv_title),
        (TextView) required(rootView, R.id.tv_name));
  }

  /**
   * Searches below rootView for id and throws NullPointerException with the resource name when
   * nothing is found, so callers never get null back.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
