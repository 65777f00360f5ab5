/*
 * Maps an email flow type and a step index to a packed step code, and from it to the fragment to
 * show and the send and verify mode bits. Each code keeps mode bits in the top 5 bits and the step
 * number in the low 27. The arrays list a flow's steps in order. Type 5 reuses flow 1's steps, and
 * unknown types get an empty array, so no fragment, modes of 0 and isLastStep true.
 */
package com.lorrenia.quasato.user.kit

import com.lorrenia.quasato.user.login.email.ui.fragment.BaseEmailOperateFragment
import com.lorrenia.quasato.user.login.email.ui.fragment.EnterEmailFragment
import com.lorrenia.quasato.user.login.email.ui.fragment.UnlinkEmailInfoFragment
import com.lorrenia.quasato.user.login.email.ui.fragment.VerifyEmailFragment

object EmailFlowRouter {
    // 高 5 位存放发送/校验模式，低 27 位存放流程步骤
    object FlowMaskHelper {
        /**
         * The mode mask covers the top 5 bits and the send mask the top 2, so verify modes use
         * bits 27 to 29.
         */
        private const val MODE_BIT_MASK = 0xf8000000.toInt()
        private const val FLOW_BIT_MASK = 0x07ffffff
        private const val SEND_MODE_BIT_MASK = 0xc0000000.toInt()

        fun getFlowBits(stepCode: Int) = FLOW_BIT_MASK and stepCode
        fun getSendModeBits(stepCode: Int) = stepCode and MODE_BIT_MASK and SEND_MODE_BIT_MASK
        /**
         * Infix calls run left to right: (code and MODE_BIT_MASK) xor sendBits. For 0xe8000002
         * that is 0xe8000000 xor 0xc0000000, giving 0x28000000.
         */
        fun getVerifyModeBits(code: Int) = code and MODE_BIT_MASK xor getSendModeBits(code)

        fun combineMasks(sendModeBits: Int, verifyBits: Int, flowBits: Int): Int {
            val mode = (sendModeBits or verifyBits) and MODE_BIT_MASK
            // Read as (flowBits and FLOW_BIT_MASK) or mode, so bits outside each field are
            // dropped, e.g. (0xc0000000, 0x28000000, 2) gives 0xe8000002.
            return flowBits and FLOW_BIT_MASK or mode
        }
    }

    private val FLOW_4_MASKS = intArrayOf(FlowMaskHelper.combineMasks(0xc0000000.toInt(), 0x28000000, 2))

    private val FLOW_1_MASKS = intArrayOf(
        FlowMaskHelper.combineMasks(0x80000000.toInt(), 0x00000000, 1),
        FlowMaskHelper.combineMasks(0x80000000.toInt(), 0x08000000, 2)
    )

    private val FLOW_2_MASKS = intArrayOf(
        FlowMaskHelper.combineMasks(0x40000000, 0x00000000, 3),
        FlowMaskHelper.combineMasks(0x40000000, 0x10000000, 2)
    )

    private val FLOW_3_MASKS = intArrayOf(
        FlowMaskHelper.combineMasks(0x40000000, 0x18000000, 2),
        FlowMaskHelper.combineMasks(0x80000000.toInt(), 0x00000000, 1),
        FlowMaskHelper.combineMasks(0x80000000.toInt(), 0x20000000, 2)
    )

    /**
     * Step 1 asks for the email, 2 verifies it, 3 shows unlink info, and -1 means no step; any
     * other code throws.
     */
    private fun createFragment(stepCode: Int): BaseEmailOperateFragment<*>? {
        return when (stepCode) {
            -1 -> null
            1 -> EnterEmailFragment.newInstance()
            2 -> VerifyEmailFragment.newInstance()
            3 -> UnlinkEmailInfoFragment.newInstance()
            else -> throw IllegalArgumentException("bad flow")
        }
    }

    private fun resolveStepCode(flowType: Int, index: Int): Int {
        val flow = when (flowType) {
            1 -> FLOW_1_MASKS
            2 -> FLOW_2_MASKS
            3 -> FLOW_3_MASKS
            4 -> FLOW_4_MASKS
            5 -> FLOW_1_MASKS
            else -> intArrayOf()
        }
        // An index outside the array gives -1, which createFragment turns into null.
        val result = if (index < flow.size && index >= 0) flow[index] else -1
        return if (result != -1) FlowMaskHelper.getFlowBits(result) else -1
    }

    private fun runIfWithinBounds(index: Int, code: IntArray, action: () -> Unit) {
        // Indexes at or past the end skip the action, so getSendMode and getVerifyMode return 0
        // for them.
        if (index < code.size) {
            action()
        }
    }

    fun getSendMode(index: Int, flowType: Int): Int {
        val flow = when (flowType) {
            1 -> FLOW_1_MASKS
            2 -> FLOW_2_MASKS
            3 -> FLOW_3_MASKS
            4 -> FLOW_4_MASKS
            5 -> FLOW_1_MASKS
            else -> intArrayOf()
        }
        var send = 0
        runIfWithinBounds(index, flow) {
            send = FlowMaskHelper.getSendModeBits(flow[index])
        }
        return send
    }

    fun getVerifyMode(index: Int, flowType: Int): Int {
        val flow = when (flowType) {
            1 -> FLOW_1_MASKS
            2 -> FLOW_2_MASKS
            3 -> FLOW_3_MASKS
            4 -> FLOW_4_MASKS
            5 -> FLOW_1_MASKS
            else -> intArrayOf()
        }
        var verify = 0
        runIfWithinBounds(index, flow) {
            verify = FlowMaskHelper.getVerifyModeBits(flow[index])
        }
        return verify
    }

    fun isLastStep(flowType: Int, index: Int): Boolean {
        val flow = when (flowType) {
            1 -> FLOW_1_MASKS
            2 -> FLOW_2_MASKS
            3 -> FLOW_3_MASKS
            4 -> FLOW_4_MASKS
            5 -> FLOW_1_MASKS
            else -> intArrayOf()
        }
        // True for the last index or any beyond it, e.g. flow 3 has 3 steps, so index 2 is last.
        return if (flow.size <= index + 1) {
            true
        } else {
            false
        }
    }

    fun getFragmentForStep(flowType: Int, index: Int) = createFragment(resolveStepCode(flowType, index))


}
