/*
 * Test screen that shows the same avatar at every size AvatarView.avatarSizes() reports, in a
 * horizontal list. Checking a radio button only records a verified type, and nothing is rebuilt
 * until the done button is pressed. The click reads the decoration text, builds one square Model
 * per size that shares that type and decoration, and hands the list to the controller, which is
 * also the RecyclerView's adapter.
 */
package com.lorrenia.quasato.test.avatar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.VerifiedInfoModel

class TestAvatarActivity : AppCompatActivity() {

    val etDecoration: EditText by lazy { findViewById(R.id.et_decoration_id) }
    val verifiedGroup: RadioGroup by lazy { findViewById(R.id.rg_verified) }
    val doneButton: Button by lazy { findViewById(R.id.done) }
    val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    /**
     * Created through ControllerFactory on first access, which is the adapter assignment at the
     * end of onCreate.
     */
    val controller: AvatarController by lazy(ControllerFactory)

    /**
     * 0 when no known radio is checked, 1 for the blue radio, 2 for the red one; read only when
     * the done button is pressed.
     */
    private var verifiedType: Int = 0

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestAvatarActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_avatar)
        verifiedGroup.setOnCheckedChangeListener { group, checkedId ->
            run {
                verifiedType = when (checkedId) {
                    R.id.rb_blue_verified -> 1
                    R.id.rb_red_verified -> 2
                    else -> 0
                }
            }
        }
        doneButton.setOnClickListener {
            // Empty text gives 0, while non-numeric text such as "abc" makes toIntOrNull return
            // null, so every model then carries a null decorationId.
            val decorationId = if (etDecoration.text.isNullOrEmpty()) {
                0
            } else {
                etDecoration.text.toString().toIntOrNull()
            }
            val list = mutableListOf<AvatarItemBinder.Model>()
            // Width and height both take the same size, so every avatar is square.
            AvatarView.avatarSizes().forEach {
                list.add(
                    AvatarItemBinder.Model(
                        it,
                        it,
                        decorationId,
                        VerifiedInfoModel(verifiedType, 0, "23333", null)
                    )
                )
            }
            controller.u(list)
        }
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = controller
    }

    private object ControllerFactory : () -> AvatarController {
        override fun invoke(): AvatarController {
            return AvatarController()
        }
    }
}
