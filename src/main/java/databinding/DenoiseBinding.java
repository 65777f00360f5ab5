/*
 * Wraps an inflated denoise layout and exposes three children: two plain Views, contentArea and
 * dismissArea, and a NumberSeekBar, seekBar. The only inflate overload takes a parent and an
 * attach flag. It and direct callers both reach bind, which finds each child by id in that order
 * and throws a NullPointerException naming the first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.baserecord.view.NumberSeekBar;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.denoise (the recorder's denoise panel: the area above it, the panel and its level bar). */
public final class DenoiseBinding implements ViewBinding {
  /**
   * Kept as a plain View, so bind accepts any root type without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View contentArea;

  @NonNull
  public final View dismissArea;

  @NonNull
  public final NumberSeekBar seekBar;

  private DenoiseBinding(@NonNull View rootView, @NonNull View contentArea, @NonNull View dismissArea,
      @NonNull NumberSeekBar seekBar) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.dismissArea = dismissArea;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DenoiseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.denoise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DenoiseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_area;
      // contentArea and dismissArea are typed View, so any view class with these ids satisfies the
      // lookup. Only seek_bar must be a NumberSeekBar, or its assignment throws a
      // ClassCastException.
      View contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }
      id = R.id.dismiss_area;
      View dismissArea = ViewBindings.findChildViewById(rootView, id);
      if (dismissArea == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      NumberSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      return new DenoiseBinding(rootView, contentArea, dismissArea, seekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
