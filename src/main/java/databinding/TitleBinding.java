/*
 * Binds a title bar whose root is an AppCompat Toolbar, exposed both as rootView and as toolbar,
 * with one help TextView under it. The inflate overloads create the root unattached, optionally
 * add it to the parent, and call bind. bind looks up btn_help before casting the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.recharge_title: the recharge pages' title bar, whose root is the toolbar.
 */
public final class TitleBinding implements ViewBinding {

  @NonNull
  private final Toolbar rootView;

  /**
   * Same object as rootView; it is not looked up by ID.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView btnHelp;

  private TitleBinding(@NonNull Toolbar rootView, @NonNull TextView btnHelp) {
    this.rootView = rootView;
    this.toolbar = rootView;
    this.btnHelp = btnHelp;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recharge_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_help is the only child lookup, so it is the only ID the exception can report.
      id = R.id.btn_help;
      TextView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      // A root that is not an androidx Toolbar fails this cast with ClassCastException.
      return new TitleBinding((Toolbar) rootView, btnHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
