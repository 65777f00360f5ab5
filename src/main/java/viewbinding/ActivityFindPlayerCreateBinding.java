/*
 * Binds R.layout.activity_find_player_create, a LinearLayout root with a toolbar, a warning
 * ContentContainer, a description EditText, an images RecyclerView and a next button. Both inflate
 * overloads inflate unattached and end in bind, which finds each of the five views under the root
 * in turn and throws a NullPointerException naming the first one missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_find_player_create.
 */
public final class ActivityFindPlayerCreateBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ContentContainer warningView;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView btnNext;

  private ActivityFindPlayerCreateBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ContentContainer warningView, @NonNull EditText etDesc, @NonNull RecyclerView rvImages, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.warningView = warningView;
    this.etDesc = etDesc;
    this.rvImages = rvImages;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindPlayerCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps default layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindPlayerCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the root is built with parent's layout params and
    // added by hand below; a true flag with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_find_player_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindPlayerCreateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a break it names the view that was missing, e.g.
    // R.id.et_desc when the toolbar and warning view are found but the text field is not.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warning_view;
      ContentContainer warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }

      id = R.id.et_desc;
      EditText etDesc = ViewBindings.findChildViewById(rootView, id);
      if (etDesc == null) {
        break missingId;
      }

      id = R.id.rv_images;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // The cast needs rootView to be the layout's LinearLayout root; any other view throws
      // ClassCastException.
      return new ActivityFindPlayerCreateBinding((LinearLayout) rootView, toolbar, warningView, etDesc, rvImages, btnNext);
    }
    // The message carries the id's full resource name, read from the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

