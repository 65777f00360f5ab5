/*
 * Wraps a view tree, finds four child views by id once and exposes them as final fields beside the
 * LinearLayout root. Both inflate overloads end in bind, which checks the views in a fixed order
 * and throws on the first one absent, so a returned binding always holds every field non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of activity_select_ethnicity: the toolbar with Save, the list of races and the show-on-profile box.
 */
public final class ActivitySelectEthnicityBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; typed as LinearLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CheckBox checkShowProfile;

  private ActivitySelectEthnicityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView txtSave, @NonNull RecyclerView recyclerView, @NonNull CheckBox checkShowProfile) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.txtSave = txtSave;
    this.recyclerView = recyclerView;
    this.checkShowProfile = checkShowProfile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectEthnicityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with a null parent and no attach, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectEthnicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes resolve against
    // parent, and makes inflate return the new root rather than parent, which is the view bind
    // must search.
    View root = inflater.inflate(R.layout.activity_select_ethnicity, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectEthnicityBinding bind(@NonNull View rootView) {
    // Always holds the id looked up last, so after a break it names the first view that was not
    // found.
    int id;
    // Each lookup leaves this labeled block on null; only when all four are found does it return,
    // and the cast then throws ClassCastException if the root is not a LinearLayout.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      id = R.id.txt_save;
      TextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) break missingId;
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      id = R.id.check_show_profile;
      CheckBox checkShowProfile = ViewBindings.findChildViewById(rootView, id);
      if (checkShowProfile == null) break missingId;
      return new ActivitySelectEthnicityBinding((LinearLayout) rootView, toolbar, txtSave, recyclerView, checkShowProfile);
    }
    // Turns the numeric id into its resource name, of the form package:id/recycler_view when the
    // list is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
