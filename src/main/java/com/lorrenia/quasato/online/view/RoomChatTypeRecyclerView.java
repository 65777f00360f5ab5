/*
 * List that, by default, asks its ancestors not to intercept touches whenever its own intercept
 * check runs. It also wraps GapWorker prefetch runnables posted to it so they cannot crash the
 * app. The GapWorker class is looked up once by name in the constructor.
 */
package com.lorrenia.quasato.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView;

public class RoomChatTypeRecyclerView extends TypeRecyclerView {
  private final Class<?> gapWorkerClass;
  private boolean        disallowParentIntercept = true;

  public RoomChatTypeRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoomChatTypeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    try {
      // Looked up by name because GapWorker is not public; a missing class is rethrown unchecked,
      // so construction fails.
      gapWorkerClass = Class.forName("androidx.recyclerview.widget.GapWorker");
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // ViewGroup clears the disallow flag at the start of each gesture, so it is re-requested on
    // every intercept check; setDisallowParentIntercept(false) lets parent scroll containers
    // intercept.
    if (disallowParentIntercept) {
      ViewParent parent = getParent();
      if (parent != null) {
        parent.requestDisallowInterceptTouchEvent(true);
      }
    }
    return super.onInterceptTouchEvent(ev);
  }

  // GapWorker prefetch runnables are wrapped so an IndexOutOfBoundsException does not crash
  @Override
  public boolean post(Runnable action) {
    Class<?> clz = gapWorkerClass;
    // Only GapWorker instances are wrapped in a lambda; all other runnables are posted unchanged.
    return super.post(clz != null && clz.isInstance(action) ? () -> runSafely(action) : action);
  }

  private static void runSafely(final Runnable runnable) {
    try {
      runnable.run();
    } catch (IndexOutOfBoundsException e) {
      // ignore exception
    }
  }

  public void setDisallowParentIntercept(boolean disallowParentIntercept) {
    this.disallowParentIntercept = disallowParentIntercept;
  }
}
