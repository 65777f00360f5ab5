/*
 * Binds a layout rooted in a LinearLayout with two parallel sections, prohibit and advocate. Each
 * section has a title TextView, a container view and a RecyclerView. The one-argument inflate
 * forwards to the three-argument one with no parent, so its result is detached and gets no layout
 * params from a parent. bind checks the six ids in a fixed order and reaches the constructor only
 * if every one is found; otherwise it throws a NullPointerException naming the first absent id.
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
 * Holds the views of R.layout.community_rule_show.
 */
public final class CommunityRuleShowBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The two RecyclerViews are separate fields, and the binding configures neither of them.
   */
  @NonNull
  public final RecyclerView prohibitRecyclerView;

  @NonNull
  public final RecyclerView advocateRecyclerView;

  @NonNull
  public final TextView txtProhibitTitle;

  /**
   * Declared as a plain View, so the lookup accepts any view class for this id.
   */
  @NonNull
  public final View prohibitContainer;

  @NonNull
  public final TextView txtAdvocateTitle;

  @NonNull
  public final View advocateContainer;

  private CommunityRuleShowBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView prohibitRecyclerView, @NonNull RecyclerView advocateRecyclerView, @NonNull TextView txtProhibitTitle, @NonNull View prohibitContainer, @NonNull TextView txtAdvocateTitle, @NonNull View advocateContainer) {
    this.rootView = rootView;
    this.prohibitRecyclerView = prohibitRecyclerView;
    this.advocateRecyclerView = advocateRecyclerView;
    this.txtProhibitTitle = txtProhibitTitle;
    this.prohibitContainer = prohibitContainer;
    this.txtAdvocateTitle = txtAdvocateTitle;
    this.advocateContainer = advocateContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityRuleShowBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload always passes false, so the null parent is never used for addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityRuleShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true. Attaching happens in the
    // next step, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.community_rule_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityRuleShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The prohibit list is looked up first, then the advocate list, then the titles and
      // containers. This order decides which id a failure reports.
      id = R.id.prohibit_recycler_view;
      RecyclerView prohibitRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (prohibitRecyclerView == null) {
        break missingId;
      }

      id = R.id.advocate_recycler_view;
      RecyclerView advocateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (advocateRecyclerView == null) {
        break missingId;
      }

      id = R.id.txt_prohibit_title;
      TextView txtProhibitTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtProhibitTitle == null) {
        break missingId;
      }

      id = R.id.prohibit_container;
      View prohibitContainer = ViewBindings.findChildViewById(rootView, id);
      if (prohibitContainer == null) {
        break missingId;
      }

      id = R.id.txt_advocate_title;
      TextView txtAdvocateTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAdvocateTitle == null) {
        break missingId;
      }

      id = R.id.advocate_container;
      View advocateContainer = ViewBindings.findChildViewById(rootView, id);
      if (advocateContainer == null) {
        break missingId;
      }

      // The constructor arguments follow the parameter list, which differs from the lookup order
      // above.
      return new CommunityRuleShowBinding((LinearLayout) rootView, prohibitRecyclerView, advocateRecyclerView, txtProhibitTitle, prohibitContainer, txtAdvocateTitle, advocateContainer);
    }
    // Names the id that stopped the lookups, using the resources of the root's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
