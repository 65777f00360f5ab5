/*
 * Binds an input sheet layout with a LinearLayout root holding a RichEditText and three TextViews.
 * Both inflate overloads inflate the layout and give the root to bind. bind checks the four ids in
 * order and returns a binding of all four, or throws a NullPointerException naming the first
 * missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.general.view.RichEditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_publish_input (the publish description's input sheet: the text, @, # and Done).
 */
public final class DialogPublishInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as RichEditText, so the view under ret_desc must be a RichEditText or the lookup fails
   * with ClassCastException.
   */
  @NonNull
  public final RichEditText retDesc;

  @NonNull
  public final TextView btnAtUser;

  @NonNull
  public final TextView btnTopic;

  @NonNull
  public final TextView btnDone;

  private DialogPublishInputBinding(@NonNull LinearLayout rootView, @NonNull RichEditText retDesc, @NonNull TextView btnAtUser, @NonNull TextView btnTopic, @NonNull TextView btnDone) {
    this.rootView = rootView;
    this.retDesc = retDesc;
    this.btnAtUser = btnAtUser;
    this.btnTopic = btnTopic;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPublishInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With null and false the root comes back detached and addView is never called.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPublishInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false means inflate returns this layout's root, not the parent; the parent, if
    // given, only sets layout params.
    View root = inflater.inflate(R.layout.dialog_publish_input, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPublishInputBinding bind(@NonNull View rootView) {
    // Declared outside the block so its value after a break identifies the failed lookup.
    int id;
    missingId: {
      id = R.id.ret_desc;
      // Searches the root's descendants, never the root view itself.
      RichEditText retDesc = ViewBindings.findChildViewById(rootView, id);
      if (retDesc == null) {
        break missingId;
      }

      id = R.id.btn_at_user;
      TextView btnAtUser = ViewBindings.findChildViewById(rootView, id);
      if (btnAtUser == null) {
        break missingId;
      }

      id = R.id.btn_topic;
      TextView btnTopic = ViewBindings.findChildViewById(rootView, id);
      if (btnTopic == null) {
        break missingId;
      }

      id = R.id.btn_done;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a LinearLayout.
      return new DialogPublishInputBinding((LinearLayout) rootView, retDesc, btnAtUser, btnTopic, btnDone);
    }
    // Only the first gap is reported: with btn_topic and btn_done both absent, the message names
    // btn_topic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
