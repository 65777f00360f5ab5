package nux

import android.content.Context
import android.os.Bundle
import router.AppRouter

/** Opens the newcomer's content language page (`user.guide.NuxLanguageActivity`). */
class NuxLanguageLauncher {
    companion object {
        /**
         * [nextStep] is the page's "next_step" extra (null: the interest page or home follows);
         * [fromStart] tells that the app's first start opened it.
         */
        fun open(router: AppRouter, context: Context, nextStep: String?, fromStart: Boolean) {
            val extras = Bundle().apply {
                putString("next_step", nextStep)
                putBoolean("from_start", fromStart)
            }
            router.open(context, com.lorrenia.quasato.user.guide.NuxLanguageActivity::class.java.name, extras)
        }
    }
}
