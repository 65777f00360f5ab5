package animation;

import android.view.ViewGroup;

/** Plays an enter animation's data in the view that hosts it (EnterAnimationView's player). */
public interface ButtonKeyOrBuilder {
  void play(AnimationData animationData, ViewGroup host);
}
