package captureedit

import listener.CaptureEditPageListener
import listener.PictureEditListener

/** The capture preview page as both of its editors (the video's and the pictures') reach it. */
interface CaptureEditCallback : PictureEditListener, CaptureEditPageListener
