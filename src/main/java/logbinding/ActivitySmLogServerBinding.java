/*
 * Binds the server log query layout's views to typed fields: inflate builds the view tree and
 * passes its root to bind, which looks up each required child by id in turn. The holder is built
 * only when every lookup succeeds. The first missing view ends the lookup and throws with that
 * view's resource name. getRoot hands back the layout's top LinearLayout.
 */
package logbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_sm_log_server: the server log query's dates, keyword, buttons and the lines found.
 */
public final class ActivitySmLogServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final Button backButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView startDateText;
  @NonNull
  public final TextView endDateText;
  @NonNull
  public final EditText keywordInput;
  @NonNull
  public final Button queryButton;
  @NonNull
  public final Button copyButton;
  @NonNull
  public final EditText logText;

  private ActivitySmLogServerBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull TextView titleText, @NonNull TextView startDateText, @NonNull TextView endDateText, @NonNull EditText keywordInput, @NonNull Button queryButton, @NonNull Button copyButton, @NonNull EditText logText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.startDateText = startDateText;
    this.endDateText = endDateText;
    this.keywordInput = keywordInput;
    this.queryButton = queryButton;
    this.copyButton = copyButton;
    this.logText = logText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmLogServerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmLogServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself, so the parent's layout params still apply to the
    // root. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_sm_log_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmLogServerBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block; code after the block runs only through such a
    // break, because the success path returns inside it.
    missingId: {
      id = R.id.back_button;
      Button backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.start_date_text;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.end_date_text;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.keyword_input;
      EditText keywordInput = ViewBindings.findChildViewById(rootView, id);
      if (keywordInput == null) {
        break missingId;
      }

      id = R.id.query_button;
      Button queryButton = ViewBindings.findChildViewById(rootView, id);
      if (queryButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      Button copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.log_text;
      EditText logText = ViewBindings.findChildViewById(rootView, id);
      if (logText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, since any other root type throws a ClassCastException
      // here.
      return new ActivitySmLogServerBinding((LinearLayout) rootView, backButton, titleText, startDateText, endDateText, keywordInput, queryButton, copyButton, logText);
    }
    // For example, if only log_text is absent, id is still R.id.log_text and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
