package floating

/** Whether the floating player may show over other apps, under the name the settings page imports. */
typealias FloatPlayerPrefs = com.lorrenia.quasato.core.toolkit.ToastUtilKt
