/*
 * Builds the ring-menu items for a two-level publish menu from parallel arrays in PublishConfig.
 * buildLevelOneItems makes one level-1 item per entry of defaultStates, and buildLevelTwoItems
 * makes one level-2 item per entry of stateCodes. The level-2 items are grouped into a SparseArray
 * under a single key. Each level-2 item also carries a template detail bean, holding one image
 * sticker built from the item's icon and text resources.
 */
package com.lorrenia.quasato.feature.publish.utils.twolevelmenuhelper

import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.ringmenuview.RingMenuItem
import com.lorrenia.quasato.feature.publish.PublishConfig
import com.lorrenia.quasato.feature.publish.tpl.bean.PublishTplDetailBean
import menuext.menuBeanData

object TwoLevelMenuBuilder {

    // 等级 1 菜单
    fun buildLevelOneItems(): List<RingMenuItem> {
        val items = mutableListOf<RingMenuItem>()

        // index reads iconResIds and toggleValues in step with defaultStates, so both arrays must
        // be at least as long as defaultStates or the lookup throws; the output keeps the order of
        // defaultStates.
        PublishConfig.defaultStates.forEachIndexed { index, id ->
            val item = createLevelOneItem(
                    id = id,
                    iconResId = PublishConfig.iconResIds[index],
                    resourceType = PublishConfig.toggleValues[index]
            )
            items.add(item)
        }

        return items
    }

    // 等级 2 子菜单
    fun buildLevelTwoItems(): SparseArray<MutableList<RingMenuItem>> {
        // Only one key is ever filled, so callers looking up any other parent key get null.
        val result = SparseArray<MutableList<RingMenuItem>>()
        val stickerItems = mutableListOf<RingMenuItem>()

        // placeholderCodes, templateIcons and templateNames are indexed in step with stateCodes
        // and must be at least as long; each item's parentId comes from placeholderCodes, not from
        // the SparseArray key.
        PublishConfig.stateCodes.forEachIndexed { index, id ->
            stickerItems.add(
                    createLevelTwoItem(
                            parentId = PublishConfig.placeholderCodes[index],
                            id = id,
                            iconResId = PublishConfig.templateIcons[index],
                            descResId = PublishConfig.templateNames[index]
                    )
            )
        }

        // Every level-2 item goes into one list under key -2, whatever its own parentId.
        result.put(-2, stickerItems)
        return result
    }

    private fun createLevelOneItem(
            id: Int,
            @DrawableRes iconResId: Int,
            resourceType: Int
    ): RingMenuItem {
        return RingMenuItem(id, 0, iconResId).apply {
            // Level-1 items are marked with menuLevel 1, resourceFrom 0 and the fixed parentId
            // -999; resourceType is taken from the matching toggleValues entry.
            menuBeanData.apply {
                menuLevel = 1
                this.resourceType = resourceType
                resourceFrom = 0
                parentId = -999
            }
        }
    }

    private fun createTplDetail(
            @DrawableRes iconResId: Int,
            @StringRes descResId: Int
    ): PublishTplDetailBean {
        return PublishTplDetailBean()
                .apply {
                    // The sticker list holds exactly one "image" sticker, whose image path and
                    // text are both resolved through ResourceUtils from the same resource ids as
                    // the menu icon and description.
                    tplStickerList = mutableListOf(PublishTplDetailBean.TplStickerBean().apply {
                        style = "image"
                        stickerImage =
                                PublishTplDetailBean.TplStickerBean.StickerImage().apply {
                                    imagePath = ResourceUtils.getDrawablePath(iconResId)
                                }
                        stickerText =
                                PublishTplDetailBean.TplStickerBean.StickerText().apply {
                                    text = ResourceUtils.getStringById(descResId)
                                }
                    })
                }
    }

    private fun createLevelTwoItem(
            parentId: Int,
            id: Int,
            @DrawableRes iconResId: Int,
            @StringRes descResId: Int,
    ): RingMenuItem {
        return RingMenuItem(id, 0, iconResId).apply {
            menuBeanData.apply {
                // Level-2 items always use resourceType 1 and carry the template bean in resource,
                // unlike level-1 items, which leave resource unset here.
                resourceType = 1
                resourceFrom = 0
                this.parentId = parentId
                menuLevel = 2
                resource =
                        createTplDetail(
                            iconResId,
                            descResId
                        )
            }
        }
    }
}
