/*
 * Inflates a merge layout straight into a caller-given parent and binds the animation view, close
 * button and prompt text by searching that parent. Because the layout has no root of its own,
 * getRoot returns the parent itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.sound_prompt, a merge layout: its views are added to the parent.
 */
public final class SoundPromptBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final PAGView animView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView promptText;

  private SoundPromptBinding(@NonNull View rootView, @NonNull PAGView animView,
      @NonNull ImageView closeButton, @NonNull TextView promptText) {
    this.rootView = rootView;
    this.animView = animView;
    this.closeButton = closeButton;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPromptBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with the message parent before any inflation,
    // since a merge layout cannot be inflated without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent. bind then searches all of
    // parent's children, so a view already in parent with one of these ids can be found before the
    // newly added one.
    inflater.inflate(R.layout.sound_prompt, parent);
    return bind(parent);
  }

  @NonNull
  public static SoundPromptBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so the throw after the block names the first missing view.
    // The checks run in the order anim, close, prompt.
    int id;
    missingId: {
      id = R.id.anim_view;
      PAGView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.prompt_text;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      return new SoundPromptBinding(rootView, animView, closeButton, promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
