/*
 * Binds the views of item_topic_member: both inflate overloads inflate the layout and pass its
 * root to bind, which finds the avatar, name and follow button by id and wraps them, with the root
 * LinearLayout, in one holder. The private constructor leaves inflate and bind as the only ways to
 * get an instance.
 */
package component;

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
 * Holds the views of R.layout.item_topic_member.
 */
public final class ItemTopicMemberBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView followButton;

  private ItemTopicMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar, @NonNull TextView tvName, @NonNull TextView followButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvName = tvName;
    this.followButton = followButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root by hand; attachToParent true with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_topic_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicMemberBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a view is absent, breaking out of
    // the labelled block leaves the first missing id here for the error message.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // Casting assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemTopicMemberBinding((LinearLayout) rootView, avatar, tvName, followButton);
    }
    // getResourceName returns the full resource name, such as package:id/tv_name, so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
