package event

/** The sing guide's switch was turned on or off (SingGuideActivity marks the guide active when on). */
class GuideSwitchEvent(val switchState: SwitchState) {
    class SwitchState(val isOn: Boolean)
}
