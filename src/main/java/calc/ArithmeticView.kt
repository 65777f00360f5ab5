package calc

import android.content.Context
import base.BaseView

abstract class ArithmeticView<V>(context: Context) : BaseView<V>(context) {
    /**
     * Multiplication is written with the letter x, and only the minus sign is public.
     */
    private val plusSign = "+"
    val minusSign = "-"
    private val multiplySign = "x"
}
