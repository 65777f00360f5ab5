package com.lorrenia.ktvlib.heartchorus.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The heartbeat chorus standby pages' own view model (no file held it). The invite-mode page holds one and calls
 * nothing on it; the song tabs that the other standby page loads through it (`loadTabs`, `getTabsState`) come with
 * that page, whose tabs' API path no file names.
 */
class HeartbeatChorusStandbyViewModel : ViewModel()
