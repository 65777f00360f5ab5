package camera

import beauty.XmagicEngineWrapper

/** Stand-in for the camera SDK's start options: the render mode and the beauty engine the preview renders through. */
class CameraConfig {
    var renderMode = 0
    var beautyInitialized = false
    var beautyEngine: XmagicEngineWrapper? = null
}
