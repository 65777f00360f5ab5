/*
 * Supplies pages of family daily entries as an Observable: the first page is fetched by family id,
 * later pages by following a url.
 */
package com.lorrenia.quasato.trend.subpage

import app.core.MelodiApplication as MainApplication
import com.lorrenia.quasato.familyinterface.bean.FamilyDailyBean
import com.lorrenia.quasato.general.base.PagedDataSource
import com.lorrenia.quasato.general.base.PagedResponse
import io.reactivex.Observable

class FamilyDailySource(private val familyId: String?) : PagedDataSource<FamilyDailyBean> {
        override fun load(
                isFirst: Boolean,
                url: String?,
                vararg args: Any?
        ): Observable<PagedResponse<FamilyDailyBean>> {


            // A null familyId is sent as an empty string; follow-up pages use only url and ignore
            // familyId and args.
            return  if (isFirst)
                MainApplication.getWorkConfiguration().apiClient.apiService.getFamilyDaily(familyId ?: "")
            else MainApplication.getWorkConfiguration().apiClient.apiService.getFamilyDailyNext(url)


        }

    }
