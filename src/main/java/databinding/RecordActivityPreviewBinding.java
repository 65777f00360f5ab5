/*
 * Binds the record_activity_preview layout, a LinearLayout root holding a details text, an icon, a
 * selection view and a title. Only the three-argument inflate exists here, and it ends in bind,
 * which requires all four views. It uses the same four IDs as RecordActivityBinding but checks
 * them in a different order. So when several views are absent, the two bindings name different
 * ones in their exceptions.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_activity_preview
 * (a recording campaign's tile in the publish page's row). The constructor is private, so instances come only from inflate or bind.
 */
public final class RecordActivityPreviewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityCheckDetails;

  @NonNull
  public final ImageView activityIcon;

  /**
   * A plain View field: any view type with this ID passes the lookup, and only View methods are
   * reachable without a cast.
   */
  @NonNull
  public final View activitySelect;

  @NonNull
  public final TextView activityTitle;

  private RecordActivityPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityCheckDetails,
      @NonNull ImageView activityIcon,
      @NonNull View activitySelect,
      @NonNull TextView activityTitle) {
    this.rootView = rootView;
    this.activityCheckDetails = activityCheckDetails;
    this.activityIcon = activityIcon;
    this.activitySelect = activitySelect;
    this.activityTitle = activityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by addView next, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.record_activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordActivityPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups start with activity_check_details. If it and activity_icon are both absent, id still
    // holds R.id.activity_check_details when the block is left, and the icon is never searched.
    missingId: {
      id = R.id.activity_check_details;
      TextView activityCheckDetails = ViewBindings.findChildViewById(rootView, id);
      if (activityCheckDetails == null) {
        break missingId;
      }

      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_select;
      View activitySelect = ViewBindings.findChildViewById(rootView, id);
      if (activitySelect == null) {
        break missingId;
      }

      id = R.id.activity_title;
      TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      // Parameter order here is details, icon, select, title. Both details and title are
      // TextViews, so swapping them would still compile but would bind each field to the other
      // view.
      return new RecordActivityPreviewBinding((LinearLayout) rootView, activityCheckDetails, activityIcon, activitySelect, activityTitle);
    }
    // The exception message carries the resource name of the first missing ID, in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
