/*
 * Gives typed access to one row of a seven-column text table: a header cell and six value cells.
 * bind finds the seven TextViews by id in column order and fails on the first one missing.
 * TableRowHighlightBinding uses the same ids and field names over a different layout, so the two
 * bindings have identical fields.
 */
package binding;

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
 * Holds the views of R.layout.turntable_table_row.
 */
public final class TableRowBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerCell;

  @NonNull
  public final TextView cell1;

  @NonNull
  public final TextView cell2;

  @NonNull
  public final TextView cell3;

  @NonNull
  public final TextView cell4;

  @NonNull
  public final TextView cell5;

  @NonNull
  public final TextView cell6;

  private TableRowBinding(@NonNull LinearLayout rootView, @NonNull TextView headerCell, @NonNull TextView cell1, @NonNull TextView cell2, @NonNull TextView cell3, @NonNull TextView cell4, @NonNull TextView cell5, @NonNull TextView cell6) {
    this.rootView = rootView;
    this.headerCell = headerCell;
    this.cell1 = cell1;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.cell5 = cell5;
    this.cell6 = cell6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here; parent must be non-null when attachToParent is true,
   * since the root is then added to it directly.
   */
  @NonNull
  public static TableRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach stays false so inflate returns the row's own root, which bind requires, rather than
    // the parent.
    View root = inflater.inflate(R.layout.turntable_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableRowBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break exits with id holding that cell's id. For example, a row lacking
    // cell4 reports cell4 and never searches cell5 or cell6.
    missingId: {
      id = R.id.header_cell;
      TextView headerCell = ViewBindings.findChildViewById(rootView, id);
      if (headerCell == null) {
        break missingId;
      }

      id = R.id.cell1;
      TextView cell1 = ViewBindings.findChildViewById(rootView, id);
      if (cell1 == null) {
        break missingId;
      }

      id = R.id.cell2;
      TextView cell2 = ViewBindings.findChildViewById(rootView, id);
      if (cell2 == null) {
        break missingId;
      }

      id = R.id.cell3;
      TextView cell3 = ViewBindings.findChildViewById(rootView, id);
      if (cell3 == null) {
        break missingId;
      }

      id = R.id.cell4;
      TextView cell4 = ViewBindings.findChildViewById(rootView, id);
      if (cell4 == null) {
        break missingId;
      }

      id = R.id.cell5;
      TextView cell5 = ViewBindings.findChildViewById(rootView, id);
      if (cell5 == null) {
        break missingId;
      }

      id = R.id.cell6;
      TextView cell6 = ViewBindings.findChildViewById(rootView, id);
      if (cell6 == null) {
        break missingId;
      }

      // The row root must be a LinearLayout or this cast fails.
      return new TableRowBinding((LinearLayout) rootView, headerCell, cell1, cell2, cell3, cell4, cell5, cell6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
