package tasks

import android.content.Context
import bus.EventBus
import com.lorrenia.quasato.core.toolkit.App
import f00.TaskRefreshEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The user's daily tasks: on each day's first start the tasks done the day before are cleared;
 * each start then tells the pages that wait on the tasks (sticky TaskRefreshEvent).
 */
class TaskManager private constructor() {
    private val prefs = App.getContext().getSharedPreferences("daily_tasks", Context.MODE_PRIVATE)

    fun init() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        if (prefs.getString(KEY_DAY, null) != today) {
            prefs.edit().clear().putString(KEY_DAY, today).apply()
        }
        // The day's tasks are set: the pages that wait on them (the trend page) load.
        EventBus.getDefault().postSticky(TaskRefreshEvent())
    }

    fun isDone(task: String): Boolean = prefs.getBoolean(task, false)

    fun markDone(task: String) {
        prefs.edit().putBoolean(task, true).apply()
    }

    companion object {
        private const val KEY_DAY = "day"
        private val shared by lazy { TaskManager() }

        @JvmStatic
        fun getInstance(): TaskManager = shared
    }
}
