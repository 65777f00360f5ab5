/*
 * Binds a layout whose LinearLayout root holds three option rows, each a LinearLayout paired with
 * a CheckBox. The inflate overloads inflate the layout and pass the root to bind, which finds all
 * six children in a fixed order and builds the holder. The fields are final, so one instance keeps
 * the same views for its lifetime.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_bomb_eligibility.
 */
public final class NumberBombEligibilityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in row and checkbox pairs, one pair per option. The constructor receives them in
   * that interleaved order, so the argument order in bind must match it.
   */
  @NonNull
  public final LinearLayout optionOneView;

  @NonNull
  public final CheckBox checkBoxOne;

  @NonNull
  public final LinearLayout optionTwoView;

  @NonNull
  public final CheckBox checkBoxTwo;

  @NonNull
  public final LinearLayout optionThreeView;

  @NonNull
  public final CheckBox checkBoxThree;

  private NumberBombEligibilityBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout optionOneView, @NonNull CheckBox checkBoxOne, @NonNull LinearLayout optionTwoView, @NonNull CheckBox checkBoxTwo, @NonNull LinearLayout optionThreeView, @NonNull CheckBox checkBoxThree) {
    this.rootView = rootView;
    this.optionOneView = optionOneView;
    this.checkBoxOne = checkBoxOne;
    this.optionTwoView = optionTwoView;
    this.checkBoxTwo = checkBoxTwo;
    this.optionThreeView = optionThreeView;
    this.checkBoxThree = checkBoxThree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombEligibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombEligibilityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching is done by hand below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.number_bomb_eligibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombEligibilityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run through option one's row and its checkbox, then options two and three. The first
    // null breaks out with id set to that lookup's id. For example, a layout lacking only
    // check_box_two reports check_box_two, and option three's views are never searched.
    missingId: {
      id = R.id.option_one_view;
      LinearLayout optionOneView = ViewBindings.findChildViewById(rootView, id);
      if (optionOneView == null) {
        break missingId;
      }

      id = R.id.check_box_one;
      CheckBox checkBoxOne = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxOne == null) {
        break missingId;
      }

      id = R.id.option_two_view;
      LinearLayout optionTwoView = ViewBindings.findChildViewById(rootView, id);
      if (optionTwoView == null) {
        break missingId;
      }

      id = R.id.check_box_two;
      CheckBox checkBoxTwo = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTwo == null) {
        break missingId;
      }

      id = R.id.option_three_view;
      LinearLayout optionThreeView = ViewBindings.findChildViewById(rootView, id);
      if (optionThreeView == null) {
        break missingId;
      }

      id = R.id.check_box_three;
      CheckBox checkBoxThree = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxThree == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new NumberBombEligibilityBinding((LinearLayout) rootView, optionOneView, checkBoxOne, optionTwoView, checkBoxTwo, optionThreeView, checkBoxThree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
