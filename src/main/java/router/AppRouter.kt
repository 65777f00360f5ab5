package router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Opens one of the app's pages by its class name, with its extras. */
object AppRouter {
    fun open(context: Context, className: String, extras: Bundle?) {
        val intent = Intent().setClassName(context, className)
        if (extras != null) intent.putExtras(extras)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
