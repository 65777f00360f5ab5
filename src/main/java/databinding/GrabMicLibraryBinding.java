/*
 * Binds a LinearLayout layout for a library list: a content container, a country selector with
 * icon and label, a RecyclerView, and guide, more and title text views. The three-argument inflate
 * is the only factory. It inflates, optionally attaches, and hands the root to the private
 * constructor, which resolves all eight fields by id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.grab_mic_library.
 */
public final class GrabMicLibraryBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final ImageView ivCountryIcon;

  @NonNull
  public final LinearLayout layoutCountrySelect;

  @NonNull
  public final RecyclerView rvLibrary;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvGuideDesc;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvTitle;

  /**
   * Lookups use findViewById on the root without checks, so a field stays null when its id is
   * absent. tv_title is the same id GivePriorityDialogBinding binds, but each lookup only searches
   * its own tree.
   */
  private GrabMicLibraryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.contentContainer = rootView.findViewById(R.id.content_container);
    this.ivCountryIcon = rootView.findViewById(R.id.iv_country_icon);
    this.layoutCountrySelect = rootView.findViewById(R.id.layout_country_select);
    this.rvLibrary = rootView.findViewById(R.id.rv_library);
    this.tvCountry = rootView.findViewById(R.id.tv_country);
    this.tvGuideDesc = rootView.findViewById(R.id.tv_guide_desc);
    this.tvMore = rootView.findViewById(R.id.tv_more);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabMicLibraryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.grab_mic_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GrabMicLibraryBinding((LinearLayout) root);
  }
}
