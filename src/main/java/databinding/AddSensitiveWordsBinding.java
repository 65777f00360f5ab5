/*
 * Gives typed access to the add_sensitive_words layout: a word TextView and a delete ImageView
 * under a LinearLayout root. inflate creates the tree and passes it to bind, which finds both
 * views and throws a NullPointerException naming the first one that is missing.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.add_sensitive_words.
 */
public final class AddSensitiveWordsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvWord;

  @NonNull
  public final ImageView imgDelete;

  private AddSensitiveWordsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWord, @NonNull ImageView imgDelete) {
    this.rootView = rootView;
    this.tvWord = tvWord;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSensitiveWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSensitiveWordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater returns the layout root rather than parent because attachToRoot is false;
    // addView then attaches it on request, and it throws if parent is null.
    View root = inflater.inflate(R.layout.add_sensitive_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSensitiveWordsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_word is checked before img_delete. When both are absent, the message names tv_word.
      id = R.id.tv_word;
      TextView tvWord = ViewBindings.findChildViewById(rootView, id);
      if (tvWord == null) {
        break missingId;
      }

      id = R.id.img_delete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after both lookups succeed, and a root of another
      // type throws ClassCastException.
      return new AddSensitiveWordsBinding((LinearLayout) rootView, tvWord, imgDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
