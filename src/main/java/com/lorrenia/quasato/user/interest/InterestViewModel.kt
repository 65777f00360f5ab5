/*
 * Loads the user's tag preferences, shows each returned group as a TagGroupComponent.TagGroupItem,
 * tracks the tag names the user toggles and uploads that choice. selectedTags holds the chosen
 * names and changes only through toggleTag, which mirrors it into selectedTagsData.
 * loadUserPreference must run first, because toggleTagSelection edits the current value of
 * tagItems and does nothing while that value is null.
 */
package com.lorrenia.quasato.user.interest

import analytics.AnalyticsTracker
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.common.R
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.user.component.TagGroupComponent
import com.lorrenia.quasato.user.interest.InterestRepository.Rsp
import com.lorrenia.quasato.user.interest.InterestRepository.TagModel as TagModel2
import com.lorrenia.quasato.user.interest.InterestRepository.TagGroup as TagGroup2
import com.lorrenia.quasato.user.interest.InterestRepository.TagModel

/**
 *
 * 1. 加载用户标签信息
 * 2. 选择用户标签
 * 3. 绑定用户标签
 */
class InterestViewModel : BaseViewModel() {

    private val tagItemsData = MutableLiveData<List<Any>>()
    private val loadingData = MutableLiveData<Boolean>()
    private val canSkipData = MutableLiveData<Boolean>()
    private val minLimitData = MutableLiveData<Int>()
    private val submitEnabledData = MutableLiveData<Boolean>()

    val tagItems: LiveData<List<Any>> = tagItemsData
    val loading: LiveData<Boolean> = loadingData
    val canSkip: LiveData<Boolean> = canSkipData
    val minLimit: LiveData<Int> = minLimitData
    val submitEnabled: LiveData<Boolean> = submitEnabledData

    private var selectedTags = ArrayList<String>()
    val selectedTagsData = MutableLiveData<List<String>>()

    private val maxTags = 20

    /**
     * 加载用户偏好信息
     *      1. 数据响应
     *      2. 错误处理
     */
    fun loadUserPreference() {
        val repository = InterestRepository()
        loadingData.value = true
        launch(repository,
            success = {
                if (it != null) {
                    // Only a non-null response is applied, so a null result leaves the current
                    // list, skip flag and minimum unchanged.
                    applyUserPreference(it)
                }
            })
    }

    // 切换标签选中状态，已达上限时只提示
    fun toggleTagSelection(model: TagModel) {

        // Deselecting is still allowed at the limit: with 20 names selected, tapping a selected
        // tag goes on, and tapping an unselected one only shows the tip.
        if (selectedTags.size == maxTags && !model.isSelected) {
            showShort(ResourceUtils.getString(R.string.select_max_limit_tip, maxTags))
            return
        }

        tagItems.value?.let { items ->
            items.forEach { item ->
                if (item is TagGroupComponent.TagGroupItem) {
                    // A group is matched by title against the model's parentName, then the first
                    // tag with the same name; if nothing matches, no flag changes but the list is
                    // still posted again.
                    if (item.title == model.parentName) {
                        val selectedModel = item.tags.firstOrNull { it.tagName == model.tagName }
                        selectedModel?.apply {
                            // The flag is flipped on the object held in the list, and toggleTag
                            // keeps selectedTags in step with it.
                            isSelected = !isSelected
                            tagName?.let {
                                toggleTag(it)
                            }
                        }
                    }
                }
            }

            // The same list instance is set again, so observers are notified of the changes made
            // in place.
            tagItemsData.value = items
        }
    }

    // 更新标签喜好
    fun submitTags(minLimit: Int?) {
        minLimit?.let {
            // With minLimit 3 and 2 tags selected, the tip is shown and nothing is uploaded; a
            // null minLimit skips the check, so even an empty selection is sent.
            if (selectedTags.isNullOrEmpty().not() && selectedTags.size >= it) {

            } else {
                showShort(ResourceUtils.getString(com.lorrenia.quasato.user.R.string.select_min_limit_tip, minLimit))
                return
            }
        }
        // The analytics event and submitEnabled are set right after launch returns, without
        // waiting for its success callback.
        val repository = UploadTagsRepository(selectedTags)
        launch(repository,
            success = {

            })
        val param = HashMap<String, Any>()
        param["num"] = selectedTags.size
        // Names are joined with '#', e.g. ["a", "b"] becomes "a#b".
        param["tags"] = TextUtils.join("#", selectedTags)
        AnalyticsTracker.getInstance().logEvent(
            "select_tag", "next", null, param
        )

        submitEnabledData.value = true
    }

    private fun toggleTag(tagName: String) {
        // A name already present is removed and a missing one is added, so toggling the same name
        // twice restores the list.
        if (selectedTags.indexOf(tagName) != -1) {
            selectedTags.remove(tagName)
        } else {
            selectedTags.add(tagName)
        }
        selectedTagsData.value = selectedTags
    }
    /**
     * 解析用户偏好并更新标签列表
     */
    private fun applyUserPreference(rsp: Rsp) {
        val tagItemList = ArrayList<Any>()
        canSkipData.value = rsp.isCanSkip
        minLimitData.value = rsp.minLimit

        // 按 parent 进行分组
        rsp.userTags?.forEach { tagGroup: TagGroup2 ->
            val tagModels = arrayListOf<TagModel2>()
            // Each tag keeps its group title as parent name; toggleTagSelection later matches that
            // against the item title.
            tagGroup.tags?.forEach { tagName: String ->
                val tagModel = TagModel2(tagName, tagGroup.title)
                tagModels.add(tagModel)
            }
            // A null title or icon becomes an empty string in the displayed item.
            tagItemList.add(TagGroupComponent.TagGroupItem(tagGroup.title ?: "", tagGroup.icon ?: "", tagModels))
        }

        tagItemsData.value = tagItemList
    }

}
