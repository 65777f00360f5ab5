/*
 * Binds the privilege_task layout, rooted in a LinearLayout, to the four TextViews taskName,
 * taskExp, taskDescribe and taskStatus. The inflate overloads create the tree and call bind, which
 * resolves ids Wq, Vq, Zq and Xq in that order and throws a NullPointerException naming the first
 * one it cannot find.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.privilege_task.
 */
public final class PrivilegeTaskBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskExp;

  @NonNull
  public final TextView taskDescribe;

  @NonNull
  public final TextView taskStatus;

  private PrivilegeTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView taskName, @NonNull TextView taskExp, @NonNull TextView taskDescribe, @NonNull TextView taskStatus) {
    this.rootView = rootView;
    this.taskName = taskName;
    this.taskExp = taskExp;
    this.taskDescribe = taskDescribe;
    this.taskStatus = taskStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivilegeTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivilegeTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate's return value the inflated root. When attachToParent is true
    // the root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.privilege_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivilegeTaskBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this block with id still set to the failed lookup, so later ids
    // are skipped and the message below names exactly that one.
    missingId: {
      id = R.id.Wq;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.Vq;
      TextView taskExp = ViewBindings.findChildViewById(rootView, id);
      if (taskExp == null) {
        break missingId;
      }

      id = R.id.Zq;
      TextView taskDescribe = ViewBindings.findChildViewById(rootView, id);
      if (taskDescribe == null) {
        break missingId;
      }

      id = R.id.Xq;
      TextView taskStatus = ViewBindings.findChildViewById(rootView, id);
      if (taskStatus == null) {
        break missingId;
      }

      // The cast runs only after all four children were found, and throws ClassCastException if
      // rootView is not a LinearLayout.
      return new PrivilegeTaskBinding((LinearLayout) rootView, taskName, taskExp, taskDescribe, taskStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
