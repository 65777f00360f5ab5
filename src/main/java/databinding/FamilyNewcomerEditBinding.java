/*
 * Wraps one field of the newcomer card: a LinearLayout root with a title, an EditText and a count
 * label. inflate builds the tree and passes it to bind. bind looks up edit_title, edit_edit and
 * edit_count in order, then returns a binding or throws naming the first id not found. The binding
 * keeps references only; nothing here links the count label to the text typed.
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
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.familylib.R;

/**
 * Holds the views of R.layout.family_newcomer_edit. One field of the newcomer card (FamilyNewcomerEditView).
 */
public final class FamilyNewcomerEditBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final EditText editEdit;

  @NonNull
  public final TextView editCount;

  private FamilyNewcomerEditBinding(@NonNull LinearLayout rootView, @NonNull TextView editTitle, @NonNull EditText editEdit, @NonNull TextView editCount) {
    this.rootView = rootView;
    this.editTitle = editTitle;
    this.editEdit = editEdit;
    this.editCount = editCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNewcomerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNewcomerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params; attachToParent true requires a non-null
    // parent, because addView is called on it.
    View root = inflater.inflate(R.layout.family_newcomer_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNewcomerEditBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress; a break leaves it on the failing one, e.g.
    // R.id.edit_edit if the title exists but the EditText does not.
    int id;
    missingId: {
      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.edit_edit;
      // The assignment casts the found view to EditText, so a plain TextView with this id would
      // throw ClassCastException.
      EditText editEdit = ViewBindings.findChildViewById(rootView, id);
      if (editEdit == null) {
        break missingId;
      }

      id = R.id.edit_count;
      TextView editCount = ViewBindings.findChildViewById(rootView, id);
      if (editCount == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top view is not a LinearLayout.
      return new FamilyNewcomerEditBinding((LinearLayout) rootView, editTitle, editEdit, editCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
