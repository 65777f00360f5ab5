/*
 * Wraps the sm_input_edit_view layout: a LinearLayout root holding an inner LinearLayout, an
 * AutoCompleteTextView, a clear icon, a password toggle and a warning TextView. The three inflate
 * overloads all lead into the three-argument one, which inflates the layout detached, attaches it
 * when asked and calls bind. bind resolves the five children in the order clear_icon,
 * input_layout, input_text, password_toggle, warning_text. It throws a NullPointerException naming
 * the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.sm_input_edit_view. The constructor is private, so instances come
 * only from inflate or bind.
 */
public final class SmInputEditViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final AutoCompleteTextView inputText;

  @NonNull
  public final ImageView passwordToggle;

  @NonNull
  public final TextView warningText;

  private SmInputEditViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearIcon,
      @NonNull LinearLayout inputLayout, @NonNull AutoCompleteTextView inputText,
      @NonNull ImageView passwordToggle, @NonNull TextView warningText) {
    this.rootView = rootView;
    this.clearIcon = clearIcon;
    this.inputLayout = inputLayout;
    this.inputText = inputText;
    this.passwordToggle = passwordToggle;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmInputEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root; no parent is used for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmInputEditViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This form always attaches, which is why parent is marked non-null: addView below is called
    // on it.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static SmInputEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing parent lets it build layout params of the parent's
    // type for the root.
    View root = inflater.inflate(R.layout.sm_input_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmInputEditViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the ID that failed. For
    // example, with clear_icon and input_layout present but input_text absent, the message names
    // input_text and the last two IDs are not searched.
    missingId: {
      id = R.id.clear_icon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.input_layout;
      // input_layout is fetched as a LinearLayout. A view with this ID but of another class throws
      // ClassCastException here instead of taking the missing-ID path.
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_text;
      AutoCompleteTextView inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.password_toggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      id = R.id.warning_text;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root.
      return new SmInputEditViewBinding((LinearLayout) rootView, clearIcon, inputLayout, inputText,
          passwordToggle, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
