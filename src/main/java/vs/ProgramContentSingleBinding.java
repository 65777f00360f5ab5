/*
 * Gives typed access to the two text views of the program_content_single layout. The inflate
 * overloads create the layout and pass its root to bind, and bind can also wrap a root that is
 * already inflated. bind finds both text views before building the binding and throws a
 * NullPointerException naming the first one that is missing.
 */
package vs;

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
 * Holds the views of R.layout.program_content_single.
 */
public final class ProgramContentSingleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProgrammeTime;

  @NonNull
  public final TextView tvName;

  private ProgramContentSingleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProgrammeTime, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvProgrammeTime = tvProgrammeTime;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramContentSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramContentSingleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the new root, which bind searches, rather than parent. The root
    // is attached afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.program_content_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramContentSingleBinding bind(@NonNull View rootView) {
    int id;
    // tv_programme_time is checked before tv_name, and id keeps the id of the current lookup, so a
    // break names the first view missing.
    missingId: {
      id = R.id.tv_programme_time;
      TextView tvProgrammeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProgrammeTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Both text views were found; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ProgramContentSingleBinding((LinearLayout) rootView, tvProgrammeTime, tvName);
    }
    // Converts the id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
