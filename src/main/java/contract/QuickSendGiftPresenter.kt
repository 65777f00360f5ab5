package contract

/**
 * The quick send gift confirm dialog's presenter. No file calls a member of it (the one subclass only
 * makes it), so it has none.
 */
interface QuickSendGiftPresenter
