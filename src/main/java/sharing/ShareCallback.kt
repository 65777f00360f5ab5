package sharing

/**
 * What a share screen hands to the share panel's items along with each share it starts (the
 * share dialogs name it ShareActivityInterface).
 */
interface ShareCallback
