/*
 * Wraps a LinearLayout-rooted input row holding a title TextView, an ImageView, an EditText and a
 * count TextView. The one-argument inflate delegates to the three-argument one, which inflates and
 * then delegates to bind. bind resolves the four ids in order and throws for the first one absent,
 * so a binding never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.image_text_input.
 */
public final class ImageTextInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView img;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView count;

  /**
   * Only bind calls this, once title, img, edit and count have all been found.
   */
  private ImageTextInputBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull ImageView img, @NonNull EditText edit, @NonNull TextView count) {
    this.rootView = rootView;
    this.title = title;
    this.img = img;
    this.edit = edit;
    this.count = count;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from its layout_ attributes until it is
    // added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the returned view is the layout's root, as bind requires.
    View root = inflater.inflate(R.layout.image_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // The ids title, img, edit and count are resolved only below rootView, so the same names
      // used elsewhere do not interfere.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.edit;
      // A view under edit that is not an EditText fails here with ClassCastException, not with the
      // missing-view message.
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast.
      return new ImageTextInputBinding((LinearLayout) rootView, title, img, edit, count);
    }
    // Example: with title and img found but edit absent, id is R.id.edit, and the message ends in
    // ":id/edit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
