/*
 * Wraps the game entry message layout: an icon, a title and a button text found by id under a
 * LinearLayout root. inflate, with or without a parent, creates the tree and passes its root to
 * bind. bind checks each view in turn and throws a NullPointerException naming the first one
 * missing.
 */
package binding;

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

/** Holds the views of R.layout.message_game_enter. Instances come only from inflate or bind. */
public final class MessageGameEnterBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names drop the message_game_enter_ prefix of the ids they come from. For example,
   * title is bound from message_game_enter_title and buttonText from message_game_enter_button.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView buttonText;

  private MessageGameEnterBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout parameters from a
   * parent at inflation.
   */
  @NonNull
  public static MessageGameEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the layout root is returned and bound. Passing true for
   * attachToParent requires a non-null parent.
   */
  @NonNull
  public static MessageGameEnterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_game_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageGameEnterBinding bind(@NonNull View view) {
    // The root is cast before any lookup. A non-LinearLayout root therefore fails with
    // ClassCastException before any child is searched, and the typed rootView is what the
    // constructor receives.
    LinearLayout rootView = (LinearLayout) view;
    int id;
    // id is reassigned before each lookup so the throw beside it can report that exact view by
    // resource name.
    id = R.id.message_game_enter_icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.message_game_enter_title;
    TextView title = ViewBindings.findChildViewById(rootView, id);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.message_game_enter_button;
    TextView buttonText = ViewBindings.findChildViewById(rootView, id);
    if (buttonText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // No further cast is needed here because rootView was typed at the start.
    return new MessageGameEnterBinding(rootView, icon, title, buttonText);
  }
}
