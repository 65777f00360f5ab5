/*
 * Binds R.layout.B, keeping its root as a plain View with one TextView, descText, found by the
 * desc_text id. inflate creates the tree and passes it to bind, which returns the binding or
 * throws NullPointerException naming desc_text.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.B. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ReRecordScoreBinding implements ViewBinding {

  /**
   * Typed as View, so getRoot gives callers no layout-specific type and bind accepts any kind of
   * root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView descText;

  private ReRecordScoreBinding(@NonNull View rootView, @NonNull TextView descText) {
    this.rootView = rootView;
    this.descText = descText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReRecordScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReRecordScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's LayoutParams; attaching happens in the branch below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.B, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReRecordScoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.desc_text;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // The (View) cast cannot fail, so unlike the LinearLayout bindings no root type is enforced.
      return new ReRecordScoreBinding((View) rootView, descText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
