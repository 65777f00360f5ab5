/*
 * Turns the night-mode bits of a configuration change into a ThemeChangeEvent posted on the
 * EventBus singleton: isDark true for night, false for day.
 */
package com.lorrenia.quasato.shared.models.event

import android.content.res.Configuration
import android.os.Build

import bus.EventBus

class ThemeChangeEvent(var isDark: Boolean) {

  companion object {
    fun onConfigurationChanged(newConfig: Configuration) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        // Masking keeps only the night bits; UI_MODE_NIGHT_UNDEFINED matches neither branch, so
        // nothing is posted.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
          Configuration.UI_MODE_NIGHT_NO -> {
            ThemeChangeEvent(false).send()

          }
          Configuration.UI_MODE_NIGHT_YES -> {
            ThemeChangeEvent(true).send()
          }
        }
      }
    }
  }

  private fun send() {
    EventBus.getInstance().post(this)
  }
}
