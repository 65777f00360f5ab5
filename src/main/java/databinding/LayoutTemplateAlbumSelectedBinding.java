/*
 * Binds layout_template_album_selected: a LinearLayout root with two tip TextViews, a RecyclerView
 * and a Next view typed as TextView. Both inflate overloads create the tree without the inflater
 * attaching it, add it to a parent on request, and then call bind. bind looks up the four ids in
 * order and returns a binding only if all exist, so each public field is non-null on any binding a
 * caller holds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.layout_template_album_selected (the template album's picked pictures: the tip, the list and Next).
 */
public final class LayoutTemplateAlbumSelectedBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtSelectedTip;

  @NonNull
  public final TextView txtSelectedSubTip;

  /**
   * Holds the list view only; no adapter or layout manager is set here, so the list stays empty
   * until the caller provides both.
   */
  @NonNull
  public final RecyclerView rccRecycler;

  /**
   * Typed as TextView, so the layout may use TextView or any subclass, such as Button, under
   * btn_next.
   */
  @NonNull
  public final TextView btnNext;

  private LayoutTemplateAlbumSelectedBinding(@NonNull LinearLayout rootView, @NonNull TextView txtSelectedTip, @NonNull TextView txtSelectedSubTip, @NonNull RecyclerView rccRecycler, @NonNull TextView btnNext) {
    this.rootView = rootView;
    this.txtSelectedTip = txtSelectedTip;
    this.txtSelectedSubTip = txtSelectedSubTip;
    this.rccRecycler = rccRecycler;
    this.btnNext = btnNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemplateAlbumSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemplateAlbumSelectedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach; parent only decides the LayoutParams type.
    // Attaching happens in the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_template_album_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemplateAlbumSelectedBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, the message names the first missing
    // view. With txt_selected_tip present but txt_selected_sub_tip absent, the error names the sub
    // tip and the list and Next are never searched.
    missingId: {
      id = R.id.txt_selected_tip;
      TextView txtSelectedTip = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedTip == null) {
        break missingId;
      }

      id = R.id.txt_selected_sub_tip;
      TextView txtSelectedSubTip = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectedSubTip == null) {
        break missingId;
      }

      id = R.id.rcc_recycler;
      RecyclerView rccRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rccRecycler == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout root is another class,
      // even when every child was found.
      return new LayoutTemplateAlbumSelectedBinding((LinearLayout) rootView, txtSelectedTip, txtSelectedSubTip, rccRecycler, btnNext);
    }
    // getResourceName gives the id in package:type/entry form; the lookup failure is then reported
    // as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
