/*
 * Wraps one inflated grab_mic_wait_for_game layout and keeps direct references to its notice text
 * and the NotTouchHorizontalScrollView frame around it. Both inflate overloads end in bind, and a
 * caller that already has an inflated view can call bind directly. bind looks up each required
 * child once, so reading the public fields later needs no view search.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.NotTouchHorizontalScrollView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.grab_mic_wait_for_game.
 */
public final class GrabMicWaitForGameBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView waitForGameNotifyContent;

  @NonNull
  public final NotTouchHorizontalScrollView waitForGameNotifyContentFrame;

  /**
   * This constructor is private and bind calls it only after every lookup has succeeded, so each
   * field is non-null for the object's whole life.
   */
  private GrabMicWaitForGameBinding(@NonNull FrameLayout rootView, @NonNull TextView waitForGameNotifyContent,
      @NonNull NotTouchHorizontalScrollView waitForGameNotifyContentFrame) {
    this.rootView = rootView;
    this.waitForGameNotifyContent = waitForGameNotifyContent;
    this.waitForGameNotifyContentFrame = waitForGameNotifyContentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrabMicWaitForGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrabMicWaitForGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets its layout params. addView below does the
    // attaching, so attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.grab_mic_wait_for_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrabMicWaitForGameBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break out of this labeled block leaves it
    // naming the first required view that was absent.
    missingId: {
      id = R.id.wait_for_game_notify_content;
      TextView waitForGameNotifyContent = ViewBindings.findChildViewById(rootView, id);
      if (waitForGameNotifyContent == null) {
        break missingId;
      }

      id = R.id.wait_for_game_notify_content_frame;
      NotTouchHorizontalScrollView waitForGameNotifyContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (waitForGameNotifyContentFrame == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root class throws
      // ClassCastException here.
      return new GrabMicWaitForGameBinding((FrameLayout) rootView, waitForGameNotifyContent, waitForGameNotifyContentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
