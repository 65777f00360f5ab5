/*
 * Fetches a FamilyVisitorTaskBean through FamilyVisitorTaskRepo using the base class's launch, and
 * forwards completion, error and success to the caller's three callbacks, each switched onto the
 * main dispatcher.
 */
package com.lorrenia.quasato.familylib.viewmodel

import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.familylib.bean.FamilyVisitorTaskBean
import com.lorrenia.quasato.familylib.repo.FamilyVisitorTaskRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FamilyVisitorTaskViewModel : BaseViewModel() {

    fun fetch(success: (FamilyVisitorTaskBean) -> Unit,
              error: (Int?, String) -> Unit,
              complete: () -> Unit) {
        // callbacks are delivered on the main thread
        launch(
            FamilyVisitorTaskRepo(),
            complete = { withContext(Dispatchers.Main) { complete() } },
            error = { withContext(Dispatchers.Main) { error(it.first.toIntOrNull(), it.second) } },
            success = { rsp ->
                withContext(Dispatchers.Main) {
                    // If the response or its data is null, success is not called at all, and only
                    // complete follows.
                    rsp?.data?.let { data -> success(data) }
                }
            }
        )
    }

}
