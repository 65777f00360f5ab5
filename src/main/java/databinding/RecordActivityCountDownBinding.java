/*
 * Binds the record_activity_count_down layout: a ConstraintLayout root with a simple count text, a
 * Group, and hour, minute and second texts with two separator texts between them. The no-parent
 * overload and the attaching overload both route to the three-argument inflate, which then calls
 * bind. bind checks seven IDs in a fixed order. It returns only when all seven are present and
 * otherwise throws for the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_activity_count_down. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class RecordActivityCountDownBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtSimpleCount;

  /**
   * A ConstraintLayout Group draws nothing itself; it sets the visibility of the views the layout
   * lists for it, so callers can show or hide that whole section through this one field.
   */
  @NonNull
  public final Group groupCountDownSection;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvSeparatorTop;

  @NonNull
  public final TextView tvMinute;

  @NonNull
  public final TextView tvSeparatorBottom;

  @NonNull
  public final TextView tvSecond;

  private RecordActivityCountDownBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtSimpleCount, @NonNull Group groupCountDownSection, @NonNull TextView tvHour, @NonNull TextView tvSeparatorTop, @NonNull TextView tvMinute, @NonNull TextView tvSeparatorBottom, @NonNull TextView tvSecond) {
    this.rootView = rootView;
    this.txtSimpleCount = txtSimpleCount;
    this.groupCountDownSection = groupCountDownSection;
    this.tvHour = tvHour;
    this.tvSeparatorTop = tvSeparatorTop;
    this.tvMinute = tvMinute;
    this.tvSeparatorBottom = tvSeparatorBottom;
    this.tvSecond = tvSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordActivityCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and its XML layout attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordActivityCountDownBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // This attaching form passes true, so parent must be non-null: the three-argument method calls
    // parent.addView on it.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static RecordActivityCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params; addView attaches the root right after, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.record_activity_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordActivityCountDownBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block makes any failed lookup skip to the shared throw. For example, if
    // tv_minute is missing, the four views before it were found, id holds R.id.tv_minute, the last
    // two lookups are skipped, and the message names tv_minute.
    missingId: {
      id = R.id.txt_simple_count;
      TextView txtSimpleCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSimpleCount == null) {
        break missingId;
      }

      id = R.id.group_count_down_section;
      Group groupCountDownSection = ViewBindings.findChildViewById(rootView, id);
      if (groupCountDownSection == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_separator_top;
      TextView tvSeparatorTop = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparatorTop == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      TextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.tv_separator_bottom;
      TextView tvSeparatorBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparatorBottom == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Six of them are TextViews, so
      // swapping two would still compile but would bind the wrong views to the fields.
      return new RecordActivityCountDownBinding((ConstraintLayout) rootView, txtSimpleCount, groupCountDownSection, tvHour, tvSeparatorTop, tvMinute, tvSeparatorBottom, tvSecond);
    }
    // The exception text carries the resource name of the first missing ID, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
