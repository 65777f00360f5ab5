/*
 * Inflates activity_add_sensitive_words with no parent and captures six of its views in public
 * fields inside the constructor; there is no bind method, so the layout is reached only through
 * inflate, and getRoot hands back the untyped root for the caller to place.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.activity_add_sensitive_words (the word's input, its add button and tip, the words added). */
public final class ActivityAddSensitiveWordsBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final Toolbar toolbar;
  @NonNull public final EditText editText;
  @NonNull public final ImageView imgAdd;
  @NonNull public final TextView textTips;
  @NonNull public final TextView textAdd;
  @NonNull public final RecyclerView recyclerView;

  private ActivityAddSensitiveWordsBinding(@NonNull View root) {
    rootView = root;
    // Each lookup stores findViewById's result as it comes; nothing here checks it or throws, so
    // an id that the layout lacks leaves its field null.
    toolbar = root.findViewById(R.id.toolbar);
    editText = root.findViewById(R.id.edit_text);
    imgAdd = root.findViewById(R.id.img_add);
    textTips = root.findViewById(R.id.text_tips);
    textAdd = root.findViewById(R.id.text_add);
    recyclerView = root.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddSensitiveWordsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout attributes are not resolved against any container
    // until the caller attaches it.
    return new ActivityAddSensitiveWordsBinding(inflater.inflate(R.layout.activity_add_sensitive_words, null, false));
  }
}
