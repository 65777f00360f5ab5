/*
 * Holds number and color trend lists and turns each list into two parallel table rows for
 * GameTurntableTableRowView. Each split method starts both rows with a text header cell. It then
 * adds one column per trend entry: an image cell for the item in the first row and a text cell
 * with its win count in the second. The two methods differ only in the source list and the first
 * row's header string.
 */
package com.lorrenia.ktvlib.game.bean.turntable

import android.graphics.Color
import com.lorrenia.ktvlib.game.ui.view.GameTurntableTableRowView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import he.c_2

data class WinningTrends(
    @c_2("num_trends") var numTrends: List<WinningTrend>? = null,
    @c_2("color_trends") var colorTrends: List<WinningTrend>? = null
) {
    /**
     * Builds the color trend rows under an R.string.nx header; for example, three color trends
     * give two rows of four cells each.
     */
    fun splitColorTrends(): Pair<List<GameTurntableTableRowView.CellData>, List<GameTurntableTableRowView.CellData>> {
        // First row: item cells, second row: win counts
        val itemCells = mutableListOf<GameTurntableTableRowView.CellData>().apply {
            add(
                GameTurntableTableRowView.CellData.textCell(
                    ResourceUtils.getString(R.string.nx),
                    Color.parseColor("#A40C0C")
                )
            )
        }
        val countCells = mutableListOf<GameTurntableTableRowView.CellData>().apply {
            add(
                GameTurntableTableRowView.CellData.textCell(
                    ResourceUtils.getString(R.string.px),
                    Color.parseColor("#98A40C0C")
                )
            )
        }
        // A null colorTrends adds nothing, so each row holds only its header cell.
        colorTrends?.let {
            it.forEach {
                // A null bettingItem becomes an empty string, so a cell is still added and the two
                // rows stay aligned.
                itemCells.add(GameTurntableTableRowView.CellData.imageCell(it.bettingItem ?: ""))
                countCells.add(
                    GameTurntableTableRowView.CellData.textCell(
                        it.winCount.toString(),
                        Color.parseColor("#98A40C0C"),
                        true
                    )
                )
            }
        }
        // The first element is the item row and the second is the count row.
        return itemCells to countCells
    }

    /**
     * Does the same as splitColorTrends, but reads numTrends and heads the item row with
     * R.string.ox; the count row shares the R.string.px header.
     */
    fun splitNumTrends(): Pair<List<GameTurntableTableRowView.CellData>, List<GameTurntableTableRowView.CellData>> {
        // First row: item cells, second row: win counts
        val itemCells = mutableListOf<GameTurntableTableRowView.CellData>().apply {
            add(
                GameTurntableTableRowView.CellData.textCell(
                    ResourceUtils.getString(R.string.ox),
                    Color.parseColor("#A40C0C")
                )
            )
        }
        val countCells = mutableListOf<GameTurntableTableRowView.CellData>().apply {
            add(
                GameTurntableTableRowView.CellData.textCell(
                    ResourceUtils.getString(R.string.px),
                    Color.parseColor("#98A40C0C")
                )
            )
        }
        numTrends?.let {
            it.forEach {
                itemCells.add(GameTurntableTableRowView.CellData.imageCell(it.bettingItem ?: ""))
                countCells.add(
                    GameTurntableTableRowView.CellData.textCell(
                        it.winCount.toString(),
                        Color.parseColor("#98A40C0C"),
                        true
                    )
                )
            }
        }
        return itemCells to countCells
    }


    /**
     * winCount has no default, so every trend must supply it, while bettingItem may be absent and
     * defaults to null.
     */
    data class WinningTrend(
        @c_2("betting_item") var bettingItem: String? = null,
        @c_2("win_count") var winCount: Int
    )
}
