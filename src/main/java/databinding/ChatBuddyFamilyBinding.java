/*
 * Wraps a LinearLayout inflated from the family card layout and exposes its cover image and three
 * text views as final fields. Either inflate overload inflates the layout and passes the result to
 * bind. bind looks up each child by id, stops at the first one that is absent, and otherwise calls
 * the private constructor, so every field is set once and is never null. Callers read the fields
 * to fill the card and use getRoot to place the view.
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
import com.lorrenia.chatlib.R;

/** Holds the views of R.layout.chat_buddy_family. Instances come only from inflate or bind. */
public final class ChatBuddyFamilyBinding implements ViewBinding {

  /**
   * Root of the layout; it is kept private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFamilyCover;

  @NonNull
  public final TextView tvFamilyName;

  @NonNull
  public final TextView tvFamilyLevel;

  @NonNull
  public final TextView tvFamilyMemberCount;

  private ChatBuddyFamilyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFamilyCover, @NonNull TextView tvFamilyName, @NonNull TextView tvFamilyLevel, @NonNull TextView tvFamilyMemberCount) {
    this.rootView = rootView;
    this.ivFamilyCover = ivFamilyCover;
    this.tvFamilyName = tvFamilyName;
    this.tvFamilyLevel = tvFamilyLevel;
    this.tvFamilyMemberCount = tvFamilyMemberCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached.
   */
  @NonNull
  public static ChatBuddyFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it only supplies layout params, because the inflater is told not to
   * attach; attaching is done by addView instead. Passing attachToParent true with a null parent
   * ends in a NullPointerException at addView.
   */
  @NonNull
  public static ChatBuddyFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_buddy_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBuddyFamilyBinding bind(@NonNull View view) {
    // The root must be a LinearLayout, or the cast throws ClassCastException.
    LinearLayout rootView = (LinearLayout) view;
    // id holds the id being looked up, so the error message names the exact view that is missing.
    // Lookups run cover, name, level, then member count, and the first absent view stops binding.
    int id;
    id = R.id.chat_buddy_family_cover;
    ImageView ivFamilyCover = ViewBindings.findChildViewById(rootView, id);
    if (ivFamilyCover == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_buddy_family_name;
    TextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
    if (tvFamilyName == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_buddy_family_level;
    TextView tvFamilyLevel = ViewBindings.findChildViewById(rootView, id);
    if (tvFamilyLevel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.chat_buddy_family_members;
    TextView tvFamilyMemberCount = ViewBindings.findChildViewById(rootView, id);
    if (tvFamilyMemberCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new ChatBuddyFamilyBinding(rootView, ivFamilyCover, tvFamilyName, tvFamilyLevel, tvFamilyMemberCount);
  }
}
