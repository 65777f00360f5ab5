package pi

import com.lorrenia.quasato.core.mvp.MvpView

/** The capture page's count-down dialog (CaptureCountDownDialogFragment). */
interface CountDownContractView : MvpView
