/*
 * Callback that receives an Android Context together with a Router.
 */
package app.callback;

import app.router.Router;

import android.content.Context;

public interface ContextListener {
  void onContext(Context context, Router router);
}
