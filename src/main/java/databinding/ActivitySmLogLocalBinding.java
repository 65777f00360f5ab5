/*
 * Binds the local log query screen: inflate builds activity_sm_log_local and bind resolves seven
 * child views by id in a fixed order before calling the private constructor. Either the full
 * binding is returned or a NullPointerException names the first id not found, so callers never get
 * a partly filled binding. The root must be a LinearLayout, since bind casts it.
 */
package databinding;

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
 * Holds the views of R.layout.activity_sm_log_local: the local log query's dates, keyword, buttons and the lines found.
 */
public final class ActivitySmLogLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * The seven public view fields are final and set once in the constructor, in the same order bind
   * looks them up.
   */
  @NonNull
  public final Button btnBack;
  @NonNull
  public final TextView tvStartDate;
  @NonNull
  public final TextView tvEndDate;
  @NonNull
  public final EditText etKeyword;
  @NonNull
  public final Button btnQuery;
  @NonNull
  public final Button btnCopy;
  @NonNull
  public final TextView tvLogs;

  /**
   * Private: only bind creates instances, after every argument has been checked for null.
   */
  private ActivitySmLogLocalBinding(@NonNull LinearLayout rootView, @NonNull Button btnBack, @NonNull TextView tvStartDate, @NonNull TextView tvEndDate, @NonNull EditText etKeyword, @NonNull Button btnQuery, @NonNull Button btnCopy, @NonNull TextView tvLogs) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvStartDate = tvStartDate;
    this.tvEndDate = tvEndDate;
    this.etKeyword = etKeyword;
    this.btnQuery = btnQuery;
    this.btnCopy = btnCopy;
    this.tvLogs = tvLogs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmLogLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmLogLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sm_log_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmLogLocalBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; the value left after a break is the one reported.
    int id;
    missingId: {
      // Lookups run back button, start date, end date, keyword, query, copy, then logs; if several
      // are missing, only the first in this order is reported.
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_end_date;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.et_keyword;
      // The generic lookup result is cast to EditText at this assignment, so a view of another
      // class under this id throws ClassCastException.
      EditText etKeyword = ViewBindings.findChildViewById(rootView, id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.btn_query;
      Button btnQuery = ViewBindings.findChildViewById(rootView, id);
      if (btnQuery == null) {
        break missingId;
      }

      id = R.id.btn_copy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.tv_logs;
      TextView tvLogs = ViewBindings.findChildViewById(rootView, id);
      if (tvLogs == null) {
        break missingId;
      }

      return new ActivitySmLogLocalBinding((LinearLayout) rootView, btnBack, tvStartDate, tvEndDate, etKeyword, btnQuery, btnCopy, tvLogs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tv_logs but holding the other six ends here with a message
    // naming tv_logs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
