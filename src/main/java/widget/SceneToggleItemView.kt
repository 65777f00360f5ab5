package widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorrenia.quasato.bean.Scene
import databinding.SceneToggleItemBinding

/** One scene of the sensitive words' settings: its name and a toggle that shows whether the words are filtered there. */
class SceneToggleItemView(context: Context) : FrameLayout(context) {

    val binding: SceneToggleItemBinding = SceneToggleItemBinding.inflate(LayoutInflater.from(context), this, true)

    /** The scene shown, as [setData] was given it. */
    var scene: Scene? = null
        private set

    fun setData(scene: Scene) {
        this.scene = scene
        binding.name.text = scene.name
        binding.toggle.isChecked = scene.enable == true
    }
}
