/*
 * Maps the ethnicity selection layout to six typed fields under a LinearLayout root. Callers get
 * an instance from inflate, which creates the tree and delegates to bind, or call bind directly on
 * a tree already inflated from this layout. bind resolves toolbar, btn_later, tv_title,
 * recycler_view, cb_agree and txt_save in that order and throws on the first one it does not find.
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
 * Holds the views of activity_nux_select_ethnicity: the toolbar with its Later button, the title, the list of races, the agree box and Save.
 */
public final class ActivityNuxSelectEthnicityBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, whose return type is narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView btnLater;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final TextView txtSave;

  private ActivityNuxSelectEthnicityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView btnLater, @NonNull TextView tvTitle, @NonNull RecyclerView recyclerView, @NonNull CheckBox cbAgree, @NonNull TextView txtSave) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.btnLater = btnLater;
    this.tvTitle = tvTitle;
    this.recyclerView = recyclerView;
    this.cbAgree = cbAgree;
    this.txtSave = txtSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNuxSelectEthnicityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes from the XML are not turned into
    // layout parameters, and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNuxSelectEthnicityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_nux_select_ethnicity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNuxSelectEthnicityBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id at the view that failed. If
    // everything up to cb_agree exists but txt_save does not, the message names txt_save. Because
    // the checks are ordered, when two views are missing only the earlier one is reported.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) break missingId;
      id = R.id.btn_later;
      TextView btnLater = ViewBindings.findChildViewById(rootView, id);
      if (btnLater == null) break missingId;
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      id = R.id.cb_agree;
      // The generic result of findChildViewById is cast to CheckBox on assignment, so a view with
      // this id but an unrelated type raises a ClassCastException here instead of giving null.
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) break missingId;
      id = R.id.txt_save;
      TextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) break missingId;
      return new ActivityNuxSelectEthnicityBinding((LinearLayout) rootView, toolbar, btnLater, tvTitle, recyclerView, cbAgree, txtSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
