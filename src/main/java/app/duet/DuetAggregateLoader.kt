/*
 * Binds PagePresenter to DuetAggregateDataSource with an identity lambda and null.
 */
package app.duet

import com.lorrenia.quasato.general.base.PagePresenter

class DuetAggregateLoader : PagePresenter<Any, Any>(DuetAggregateDataSource(), { it }, null)
