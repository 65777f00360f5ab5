/*
 * Marker view interface: extends MvpView and declares no members.
 */
package capture

import com.lorrenia.quasato.core.mvp.MvpView

interface PropsPresenterView : MvpView
