package binding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * butterknife's view lookups (butterknife.internal.Utils) under the names that the _ViewBinding
 * classes call. Every lookup is required: a missing view or a view of another type throws, naming
 * the field or method it was meant for.
 */
public final class ViewBinders {
  private ViewBinders() {
  }

  public static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static View findView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }
}
