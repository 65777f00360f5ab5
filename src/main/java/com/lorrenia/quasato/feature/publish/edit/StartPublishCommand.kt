/*
 * Sends the start-publish command to the fragment's detail fragment, and does nothing when there
 * is none.
 */
package com.lorrenia.quasato.feature.publish.edit

internal class StartPublishCommand(
    private val fragment: PublishEditImageFragment
) : () -> Unit {

    override fun invoke() {
        fragment.getDetailFragment()
            ?.sendCommand("key_command_start_publish")
    }
}
