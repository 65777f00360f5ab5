/*
 * Inflates or wraps the latency panel layout and resolves its three child views once, so callers
 * reach them through final fields instead of repeated findViewById calls. inflate builds the view
 * tree and hands it to bind, which looks up each id in turn and either builds the binding or
 * throws for the first id it cannot find. The root is kept as a plain View, so no cast limits
 * which element may sit at the top of the layout.
 */
package e30;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenia.baserecord.element.LatencyAdjustElement;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.audio_latency_adjust (the recording's latency panel: its tap blocker, Close and the latency bar). */
public final class AudioLatencyAdjustBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View viewBlocker;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final LatencyAdjustElement latencyElement;

  private AudioLatencyAdjustBinding(@NonNull View rootView, @NonNull View viewBlocker,
      @NonNull TextView btnClose, @NonNull LatencyAdjustElement latencyElement) {
    this.rootView = rootView;
    this.viewBlocker = viewBlocker;
    this.btnClose = btnClose;
    this.latencyElement = latencyElement;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioLatencyAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from the
    // parent without adding the view; the add is done separately below so bind receives the
    // layout's own root and not the parent.
    View root = inflater.inflate(R.layout.audio_latency_adjust, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent fails here with a NullPointerException,
      // before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioLatencyAdjustBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, when a break leaves this block, it still holds
    // the first id that was not found; lookups after that one are never tried.
    missingId: {
      id = R.id.view_blocker;
      View viewBlocker = ViewBindings.findChildViewById(rootView, id);
      if (viewBlocker == null) {
        break missingId;
      }
      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.latency_element;
      LatencyAdjustElement latencyElement = ViewBindings.findChildViewById(rootView, id);
      if (latencyElement == null) {
        break missingId;
      }
      return new AudioLatencyAdjustBinding(rootView, viewBlocker, btnClose, latencyElement);
    }
    // getResourceName gives the package:type/entry form, so a missing btn_close appears by name in
    // the message instead of as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
