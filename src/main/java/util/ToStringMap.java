package util;

/** json.ToStringMap under the name this package's importers use. */
public class ToStringMap extends json.ToStringMap {
}
