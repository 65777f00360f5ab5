/*
 * Props view callbacks: show a list with an optional selected position, show one prop's details,
 * or report an error.
 */
package capture

import component.PlayerCore

import com.lorrenia.quasato.core.mvp.MvpView

internal interface PropsView : MvpView {

    fun showPropsList(dataList: List<PlayerCore.PropItem>?, itemPosition: Int? = null)

    fun showPropsDetail(propId: Int, index: Int, downloadState: String)

    fun showError(e: Throwable)
}
