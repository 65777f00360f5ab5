/*
 * Gives typed access to a send control and a text input inside a LinearLayout-rooted layout.
 * Callers either inflate the layout with one of the two inflate overloads or hand an existing root
 * to bind, which casts the root and looks up both children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice_input. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PracticeInputBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final EditText edtInput;

  private PracticeInputBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSend,
      @NonNull EditText edtInput) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.edtInput = edtInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's XML layout parameters are not resolved against any
    // container, and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the layout's own root
    // rather than the parent, and addView then attaches it; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.practice_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeInputBinding bind(@NonNull View rootView) {
    // Both the root and the children are cast as they are found, so a root that is not a
    // LinearLayout throws ClassCastException.
    return new PracticeInputBinding((LinearLayout) rootView,
        (TextView) rootView.findViewById(R.id.btn_send), (EditText) rootView.findViewById(R.id.edt_input));
  }
}
