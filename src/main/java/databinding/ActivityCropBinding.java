/*
 * Wraps an inflated crop layout as typed references, so callers reach its seventeen child views
 * without repeated lookups. Both inflate methods build the tree from R.layout.activity_crop and
 * pass it to bind. bind resolves each required child by id in a fixed order and stops at the first
 * one that is absent. bind can also wrap a tree inflated elsewhere. Every field is final and is
 * set once by the private constructor. A layout change that drops or retypes one of these views
 * therefore surfaces as an exception from bind, not as a null field later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.trimmer.view.RangeSeekBarView;
import com.melodi.android.melodi.R;
import com.quasato.lorrenia.capturelib.trimmer.crop.CropView;
import com.quasato.lorrenia.capturelib.trimmer.crop.DragView;

/**
 * Holds the views of R.layout.activity_crop (the video crop page); the crop circle is R.id.q, which the page's play
 * button is laid out against.
 */
public final class ActivityCropBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as LinearLayout to match the cast bind
   * applies to the tree's top view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final DragView dragView;

  @NonNull
  public final TextureView videoLoader;

  /**
   * Filled from the view whose id is q rather than an id named after the field, so renaming that
   * id in the layout means changing the lookup in bind as well.
   */
  @NonNull
  public final CropView cropView;

  @NonNull
  public final ImageView playView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView showTime;

  @NonNull
  public final RecyclerView videoThumbListview;

  @NonNull
  public final RangeSeekBarView timeLineBar;

  @NonNull
  public final SeekBar trimmerHandlerTop;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView endTime;

  /**
   * Private, so instances come only from bind after every reference has been checked non-null; the
   * parameter q is stored in cropView.
   */
  private ActivityCropBinding(@NonNull LinearLayout rootView, @NonNull TextView backButton, @NonNull TextView titleText, @NonNull TextView confirmButton, @NonNull TextView tipText, @NonNull DragView dragView, @NonNull TextureView videoLoader, @NonNull CropView q, @NonNull ImageView playView, @NonNull TextView hintText, @NonNull SeekBar seekBar, @NonNull TextView showTime, @NonNull RecyclerView videoThumbListview, @NonNull RangeSeekBarView timeLineBar, @NonNull SeekBar trimmerHandlerTop, @NonNull TextView startTime, @NonNull TextView currentTime, @NonNull TextView endTime) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.tipText = tipText;
    this.dragView = dragView;
    this.videoLoader = videoLoader;
    this.cropView = q;
    this.playView = playView;
    this.hintText = hintText;
    this.seekBar = seekBar;
    this.showTime = showTime;
    this.videoThumbListview = videoThumbListview;
    this.timeLineBar = timeLineBar;
    this.trimmerHandlerTop = trimmerHandlerTop;
    this.startTime = startTime;
    this.currentTime = currentTime;
    this.endTime = endTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated detached and gets no LayoutParams from its layout_
    // attributes until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching LayoutParams; attaching is left
    // to the explicit addView below, which is why false is passed here. A true attachToParent
    // needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The inflated root, not the parent, is bound, so getRoot returns the layout's own top view
    // even after it is attached.
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up, so after a break out of the labeled block it
    // still names the first view that was not found.
    int id;
    missingId: {
      id = R.id.back_button;
      // Each lookup searches the tree beneath rootView; a null result breaks out at once, leaving
      // every later id unchecked.
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }
      id = R.id.drag_view;
      DragView dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }
      id = R.id.video_loader;
      TextureView videoLoader = ViewBindings.findChildViewById(rootView, id);
      if (videoLoader == null) {
        break missingId;
      }
      id = R.id.q;
      CropView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }
      id = R.id.play_view;
      ImageView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }
      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.show_time;
      TextView showTime = ViewBindings.findChildViewById(rootView, id);
      if (showTime == null) {
        break missingId;
      }
      id = R.id.video_thumb_listview;
      RecyclerView videoThumbListview = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbListview == null) {
        break missingId;
      }
      id = R.id.time_line_bar;
      RangeSeekBarView timeLineBar = ViewBindings.findChildViewById(rootView, id);
      if (timeLineBar == null) {
        break missingId;
      }
      id = R.id.trimmer_handler_top;
      SeekBar trimmerHandlerTop = ViewBindings.findChildViewById(rootView, id);
      if (trimmerHandlerTop == null) {
        break missingId;
      }
      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }
      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }
      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }
      // All seventeen lookups succeeded; the root is cast only here, so a root that is not a
      // LinearLayout throws ClassCastException after its children were already found.
      return new ActivityCropBinding((LinearLayout) rootView, backButton, titleText, confirmButton, tipText, dragView, videoLoader, q, playView, hintText, seekBar, showTime, videoThumbListview, timeLineBar, trimmerHandlerTop, startTime, currentTime, endTime);
    }
    // Reached only through a break; getResourceName returns the package-qualified form, so a
    // missing back button yields a message ending in something like package:id/back_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
