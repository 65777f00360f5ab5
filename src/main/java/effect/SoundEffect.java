package effect;

/** One of a room's sound effects as its panel lists it: the icon and the name. */
public class SoundEffect {
    public int resId;
    public String name;
}
