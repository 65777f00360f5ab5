package animation;

/** What an enter animation plays; the player (ButtonKeyOrBuilder) reads it. */
public class AnimationData {
}
