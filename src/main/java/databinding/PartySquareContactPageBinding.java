/*
 * Binds the contact page layout: a LinearLayout root holding a SlidingTabLayout, a
 * ContentContainer and a ViewPager. The field names differ from the layout ids: indicator is
 * party_contact_tabs, stateLayout is party_contact_state and pager is party_contact_pager. bind
 * finds them in that order and throws for the first one missing. The inflate overloads lead into
 * bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.party_square_contact_page: the contacts' tabs over their pages, in the content container (HomePartySquareContactFragment). */
public final class PartySquareContactPageBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlidingTabLayout indicator;

  @NonNull
  public final ContentContainer stateLayout;

  @NonNull
  public final ViewPager pager;

  private PartySquareContactPageBinding(@NonNull LinearLayout rootView, @NonNull SlidingTabLayout indicator, @NonNull ContentContainer stateLayout, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.stateLayout = stateLayout;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartySquareContactPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartySquareContactPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the returned binding's root is this layout's
    // LinearLayout. It is added to parent only when attachToParent is set.
    View root = inflater.inflate(R.layout.party_square_contact_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartySquareContactPageBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so the error reports the lookup that failed. For example,
    // a missing pager leaves id at R.id.party_contact_pager.
    missingId: {
      id = R.id.party_contact_tabs;
      SlidingTabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.party_contact_state;
      ContentContainer stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.party_contact_pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // Reached only with all three views non-null. The root is cast to LinearLayout without a
      // check.
      return new PartySquareContactPageBinding((LinearLayout) rootView, indicator, stateLayout, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
