package guide

/** Whether a guide bubble is up (GuideState) under the name the recording's publish page uses. */
typealias GuideManager = GuideState
