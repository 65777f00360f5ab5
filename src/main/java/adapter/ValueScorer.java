/*
 * Declares how values of supported types are scored, matched against a target, converted, compared
 * for sameness and measured by distance.
 */
package adapter;

public interface ValueScorer {
    double getScore(Object value);

    boolean matches(Object value, Object target, Class valueType);

    Object convert(Object value, Class valueType);

    boolean isSame(Object value, Object otherValue);

    double getDistance(Object o, Class valueType);

    Class[] getSupportedTypes();
}
