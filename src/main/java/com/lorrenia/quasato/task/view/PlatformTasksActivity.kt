package com.lorrenia.quasato.task.view

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melodi.android.melodi.R

/**
 * The task page's screen: the link sm://platformtasks (DeepLinks.getTaskPathUrl, which the gift panel,
 * the trend page and the daily task popup open) shows TaskFragment. No file of the first commit hosts it.
 */
class PlatformTasksActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, TaskFragment()).commit()
        }
    }
}
