/*
 * Loads the content-language list from the server, marks the languages already saved as selected,
 * and exposes them as list items; it also saves a new choice. getLanguageList parses the response
 * off the main thread and passes the model to handleLanguageData, which sets maxSelectableNum and
 * selectedLanguages and calls buildItems before posting the model to contentLangLiveData.
 * Failures, except those mapped to code "-3", set errorLiveData. updateLanguage sends the chosen
 * codes, and on a non-null result writes codes and names to AppConfig before posting
 * ContentLanguageChangedEvent.
 */
package com.lorrenia.quasato.guide.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import config.AppConfig
import com.google.gson.JsonSyntaxException
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.mvvm.http.RspResult
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.contentlanguage.ContentLanguageChangedEvent
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.guide.ContentLangModel
import com.lorrenia.quasato.user.guide.ContentLanguage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import eventbus.AppEventBus

class LanguageViewModel : BaseViewModel() {

    companion object {
        private const val url = "/api/v17/android/{flavor}/{language}/phone/{density}/users/multi-languages"
        private const val TYPE = "type"
    }
    /**
     * buildItems clears and refills this same list on each call, and this list object is what
     * itemsData receives.
     */
    private val itemList = mutableListOf<ItemLanguageComponent.ItemLanguageModel>()

    /**
     * Stays 0 until a response arrives, then takes multipleMaxNum from the server model.
     */
    var maxSelectableNum: Int = 0
        private set

    private val selectedLanguages = ArrayList<ContentLanguage>()

    /**
     * Counts how many loaded languages share each display name; LinkedHashMap keeps first-seen
     * order.
     */
    private val nameCountMap: MutableMap<String, Int> = LinkedHashMap()

    private val contentLangData = MutableLiveData<ContentLangModel>()
    val contentLangLiveData: LiveData<ContentLangModel> = contentLangData

    private val errorData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> = errorData

    val itemsData = MutableLiveData<List<Any>>()

    /**
     * Makes two passes: the first counts names and wraps every language, even one with a null
     * name; the second flags duplicates. For example, two entries named "Português" reach a count
     * of 2, so both get showCountryName.
     */
    private fun buildItems(languageList: List<ContentLanguage>?) {
        itemList.clear()
        languageList?.forEach {
            it.showName?.let { name ->
                val count = nameCountMap.get(name) ?: 0
                nameCountMap[name] = count + 1
            }
            itemList.add(ItemLanguageComponent.ItemLanguageModel(it))
        }
        // Languages sharing a display name also show their country name
        itemList.forEach {
            it.content.showName?.let { name ->
                val count = nameCountMap[name] ?: 0
                if (count > 1) {
                    it.showCountryName = true
                }
            }
        }
        itemsData.value = itemList
    }

    /**
     * With defaultChecked, languages whose shortCode appears among the codes saved in AppConfig
     * are marked selected before the items are built.
     */
    private fun handleLanguageData(data: ContentLangModel, defaultChecked: Boolean) {
        if (defaultChecked) {
            val selectedList = splitLanguageCodes(AppConfig.getSelectedLanguageCodes())
            if (selectedList.isEmpty()) return
            val list = data.languageList
            list?.forEach {
                if (selectedList.contains(it.shortCode)) {
                    it.setSelect(true)
                }
            }
        }
        maxSelectableNum = data.multipleMaxNum
        // The whole loaded list is appended here, whether or not an entry is selected.
        data.languageList?.let { selectedLanguages.addAll(it) }
        buildItems(data.languageList)
        contentLangData.value = data
    }

    /**
     * Reads the format written by joinWithComma: "en,fr," splits into ["en", "fr", ""], and the
     * trailing empty entry matches only an empty shortCode.
     */
    private fun splitLanguageCodes(codes: String): List<String> {
        return codes.split(",")
    }

    /**
     * Every code is followed by a comma, so ["en", "fr"] becomes "en,fr," and an empty list
     * becomes an empty string.
     */
    private fun joinWithComma(list: List<String>): String {
       return list.fold(StringBuilder()) { sb, code -> sb.append(code).append(",") }.toString()
    }

    fun getLanguageList(defaultChecked: Boolean, langType: String) {
        val repo = object : SimpleRepo<ContentLangModel>() {}
        val request = object : SimpleBaseRequest() {}
        request.url { url }
        // The caller's langType is sent as the "type" parameter.
        request.params { TYPE to langType }
        repo.req = request
        // flowOn moves only the request and parsing to IO. The catch and onEach stages run in
        // viewModelScope on the main thread, so they can set LiveData values directly.
        flow {
            val json = repo.execute(repo.req)
            val gson = Gsons.get()
            // A failed or empty parse is reported as a JSON error
            val response = runCatching { gson.fromJson(json, ContentLangModel::class.java) }.getOrNull()
                ?: throw JsonSyntaxException("\u8bf7\u6c42\u7f51\u7edc\u6267\u884c\u7ed3\u679c\u8f6c\u5316\u4e3aobject\u5931\u8d25")
            emit(response)
        }.flowOn(Dispatchers.IO)
            .catch { e ->
                val error = ErrorMapper.mapError(e)
                // Code "-3" marks a cancelled request, which is not reported
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(error)
                    errorData.value = failure.p.second
                }
            }
            .onEach { response ->
                val value = RspResult.Success(response).value
                handleLanguageData(value, defaultChecked)
            }
            .catch { e ->
                val error = ErrorMapper.mapError(e)
                if (error.first == "-3") {
                    RspResult.Cancel()
                } else {
                    val failure = RspResult.Failure(error)
                    errorData.value = failure.p.second
                }
            }
            .onCompletion {
                RspResult.Complete()
            }
            .launchIn(viewModelScope).start()
    }

    /**
     * Each pair holds a language code first and a display name second, and both lists keep the
     * order of items.
     */
    fun updateLanguage(
        items: List<Pair<String, String>>,
        success: () -> Unit,
        failure: (String) -> Unit
    ) {
        val languageCodes = items.map { it.first }
        val languages = items.map { it.second }
        val repo = UpdateLanguageRepository(languageCodes)
        launch(repo,
            onError = { (_, msg) ->
                failure.invoke(msg)
            }, onSuccess = {
                it?.let {
                    // AppConfig is written before the event is posted, so handlers that read it
                    // see the new selection.
                    AppConfig.apply {
                        setSelectedLanguageNames(joinWithComma(languages))
                        setSelectedLanguageCodes(joinWithComma(languageCodes))
                    }
                    AppEventBus.getInstance().post(ContentLanguageChangedEvent())
                    success.invoke()
                }
                if (it == null) {
                    // A successful call with a null result is reported to failure with a string
                    // resource, not treated as success.
                    failure.invoke(ResourceUtils.getString(R.string.mb))
                }
            }
        )
    }

}
