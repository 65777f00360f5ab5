/*
 * Turns the layout R.layout.dialog_record_common into one object that holds typed references to
 * its LinearLayout root, a title TextView, a content TextView and two button TextViews. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up each child by id and
 * either returns a fully filled instance or throws, so no half-bound object can exist. Callers
 * that already have the inflated tree can call bind directly, and instances keep no state beyond
 * these references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_record_common (the recorder's two-button dialog).
 */
public final class DialogRecordCommonBinding implements ViewBinding {

  /**
   * Private and reached through getRoot, whose LinearLayout return type spares callers a cast from
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogButtonFirst;

  @NonNull
  public final TextView dialogButtonSecond;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, which is what backs
   * the NonNull marks.
   */
  private DialogRecordCommonBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle,
      @NonNull TextView dialogContent, @NonNull TextView dialogButtonFirst, @NonNull TextView dialogButtonSecond) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.dialogContent = dialogContent;
    this.dialogButtonFirst = dialogButtonFirst;
    this.dialogButtonSecond = dialogButtonSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach the root. parent is still passed so the root gets
    // layout params made for that parent, and attaching is done by hand below. With attachToParent
    // true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_record_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordCommonBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the id that was not found.
    // For example, if dialog_content is absent, the message names dialog_content, because
    // dialog_title was already found.
    int id;
    missingId: {
      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_button_first;
      TextView dialogButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonFirst == null) {
        break missingId;
      }

      id = R.id.dialog_button_second;
      TextView dialogButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonSecond == null) {
        break missingId;
      }

      return new DialogRecordCommonBinding((LinearLayout) rootView, dialogTitle, dialogContent, dialogButtonFirst,
          dialogButtonSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
