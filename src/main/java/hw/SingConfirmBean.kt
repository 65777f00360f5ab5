package hw

/**
 * A song confirmed for singing in the multi-voice room (room message 850005), whose confirm animation the sing page
 * plays. No file of the first commit gives its fields or posts the message.
 */
class SingConfirmBean
