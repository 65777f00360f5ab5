/*
 * Wraps the gift record layout: a tip text, a checkbox, a ContentContainer and a RecyclerView
 * found by id under a LinearLayout root. inflate builds the tree, optionally adds it to parent,
 * and passes the root to bind, the only builder of instances. Each lookup is followed at once by
 * its own throw. The first missing view therefore ends bind with a NullPointerException carrying
 * its resource name, and later views are never looked up.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;
import com.lorrenia.quasato.shared.view.ContentContainer;

/** Holds the views of R.layout.live_gift_record: the live's gift records, with the admins' sight switch. */
public final class LiveGiftRecordBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView visibleAdminTip;

  @NonNull
  public final CheckBox cbSettingsAdmin;

  /**
   * The view carrying content_container must be a ContentContainer, since the lookup result is
   * cast to that type.
   */
  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveGiftRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView visibleAdminTip, @NonNull CheckBox cbSettingsAdmin, @NonNull ContentContainer contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.visibleAdminTip = visibleAdminTip;
    this.cbSettingsAdmin = cbSettingsAdmin;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment; the caller adds the returned root wherever it
   * belongs.
   */
  @NonNull
  public static LiveGiftRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false so the returned view is the layout root that bind expects. A true
   * attachToParent needs a non-null parent.
   */
  @NonNull
  public static LiveGiftRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_gift_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveGiftRecordBinding bind(@NonNull View rootView) {
    // id is set before each lookup and used only in the throw right after it, so the message
    // always names the view just searched for.
    int id;
    id = R.id.visible_admin_tip;
    TextView visibleAdminTip = ViewBindings.findChildViewById(rootView, id);
    if (visibleAdminTip == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.cb_settings_admin;
    CheckBox cbSettingsAdmin = ViewBindings.findChildViewById(rootView, id);
    if (cbSettingsAdmin == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.content_container;
    // The result is cast to ContentContainer at this assignment, so a view of another class with
    // this id throws ClassCastException here.
    ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
    if (contentContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Reached only after all four lookups succeed; the root cast requires a LinearLayout root.
    return new LiveGiftRecordBinding((LinearLayout) rootView, visibleAdminTip, cbSettingsAdmin, contentContainer, recyclerView);
  }
}
