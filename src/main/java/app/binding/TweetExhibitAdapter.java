/*
 * Gives typed access to the send-comment layout's views: an inner frame, a content row, an avatar,
 * an edit field, a count text and a send text. bind checks each of the six children with its own
 * throw, in field order, so the first missing one ends the call and names its id. When all six are
 * found it casts the root to FrameLayout and keeps every view. inflate builds the tree and passes
 * its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_send_comment, the love space's comment input (its outer area, the box, the avatar, the input, the count and send).
 */
public final class TweetExhibitAdapter implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * main is a child frame found by send_comment_main, a separate view from the root frame returned
   * by getRoot.
   */
  @NonNull
  public final FrameLayout main;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView avatar;

  /**
   * The layout's send_comment_edit view must be an EditText, since bind assigns the found view to
   * this type.
   */
  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView sendBtn;

  private TweetExhibitAdapter(@NonNull FrameLayout rootView, @NonNull FrameLayout main, @NonNull LinearLayout content, @NonNull ImageView avatar, @NonNull EditText edit, @NonNull TextView count, @NonNull TextView sendBtn) {
    this.rootView = rootView;
    this.main = main;
    this.content = content;
    this.avatar = avatar;
    this.edit = edit;
    this.count = count;
    this.sendBtn = sendBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TweetExhibitAdapter inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor laid out with params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TweetExhibitAdapter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the root itself, which bind needs. When attachToParent is true
    // the root is added afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_send_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TweetExhibitAdapter bind(@NonNull View rootView) {
    // The ids use the send_comment_ prefix, not the field names. For example, without
    // send_comment_edit, bind throws after finding main, content and avatar, and never looks up
    // count or send.
    FrameLayout main = ViewBindings.findChildViewById(rootView, R.id.send_comment_main);
    if (main == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.send_comment_main));
    }
    LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.send_comment_content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.send_comment_content));
    }
    ImageView avatar = ViewBindings.findChildViewById(rootView, R.id.send_comment_avatar);
    if (avatar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.send_comment_avatar));
    }
    EditText edit = ViewBindings.findChildViewById(rootView, R.id.send_comment_edit);
    if (edit == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.send_comment_edit));
    }
    TextView count = ViewBindings.findChildViewById(rootView, R.id.send_comment_count);
    if (count == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.send_comment_count));
    }
    TextView sendBtn = ViewBindings.findChildViewById(rootView, R.id.send_comment_send);
    if (sendBtn == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.send_comment_send));
    }
    return new TweetExhibitAdapter((FrameLayout) rootView, main, content, avatar, edit, count, sendBtn);
  }
}
