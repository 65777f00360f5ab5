package gif

/** The GIF menu helper under the name the comments' files import it by. */
typealias ChatGifPopupHelper = popup.ChatGifPopupHelper
