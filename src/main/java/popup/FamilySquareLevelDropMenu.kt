/*
 * Builds a full-width, white popup around a RecyclerView whose rows come from a LegoAdapter
 * holding one FamilySquareLevelComponent. The component reports row taps back to this menu through
 * LevelInteraction, and onLevelClick decides whether the listener hears of it before closing.
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.familylib.bean.FamilySquareTabLevelBean
import com.lorrenia.quasato.familylib.component.FamilySquareLevelComponent
import com.lorrenia.quasato.familylib.view.FamilySquareLevelSelectView
import com.quavarex.lego.LegoAdapter

/**
 * The family square's level filter: a drop-down list of the levels, one row each. A tapped level
 * that is not selected yet goes to the listener; any tap closes the menu.
 */
class FamilySquareLevelDropMenu(
    context: Context,
    private val listener: FamilySquareLevelSelectView.OnLevelSelectListener?,
    levels: List<FamilySquareTabLevelBean>
) : PopupWindow(context), FamilySquareLevelComponent.LevelInteraction {

    init {
        val adapter = LegoAdapter()
        // The component gets this menu as its LevelInteraction, so every row tap arrives in
        // onLevelClick below.
        adapter.addComponent(FamilySquareLevelComponent(this))
        // Each level becomes one row, in the order given, titled by its name and carrying the
        // level itself for the click.
        adapter.submitItems(levels.map { bean ->
            FamilySquareLevelComponent.LevelModel().apply {
                title = bean.name
                level = bean
            }
        })
        contentView = RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable together let a touch outside the menu dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    override fun onLevelClick(levelBean: FamilySquareTabLevelBean, isChangeStatus: Boolean) {
        // With a null listener, a tap only closes the menu.
        if (isChangeStatus) listener?.onLevelSelected(levelBean)
        dismiss()
    }
}
