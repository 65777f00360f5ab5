package platform

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/** Facts about the device's platform services. */
object TranslateDefaults {

    /** Whether Google Play services (com.google.android.gms) is installed, which Google sign-in needs. */
    fun isGoogleServicesAvailable(): Boolean = ScreenUtils2.isPackageInstalled("com.google.android.gms")
}
