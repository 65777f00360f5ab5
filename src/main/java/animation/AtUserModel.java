package animation;

import android.graphics.Canvas;

/** One moving element of the input label's icon animation: it advances a frame, then draws itself. */
public interface AtUserModel {
  void update();

  void draw(Canvas canvas);
}
