package lego;

import adapter.ValueScorer;

/**
 * A module's list-model factory under its own names: the model classes it defines, a model's
 * hash and identity field, and field-by-field equality. It answers LegoModelHelper as the
 * {@link ValueScorer} it registers.
 */
public interface LegoFactory extends ValueScorer {
    Class[] getDefineModels();

    double getModelHash(Object model);

    Object getModelIndex(Object model, Class clazz);

    boolean isModelEquals(Object modelN, Object modelO);

    double getModelHash(Object model, Class clazz);

    boolean isModelEquals(Object modelN, Object modelO, Class clazz);

    @Override
    default double getScore(Object value) {
        return getModelHash(value);
    }

    @Override
    default boolean matches(Object value, Object target, Class valueType) {
        return isModelEquals(value, target, valueType);
    }

    @Override
    default Object convert(Object value, Class valueType) {
        return getModelIndex(value, valueType);
    }

    @Override
    default boolean isSame(Object value, Object otherValue) {
        return isModelEquals(value, otherValue);
    }

    @Override
    default double getDistance(Object o, Class valueType) {
        return getModelHash(o, valueType);
    }

    @Override
    default Class[] getSupportedTypes() {
        return getDefineModels();
    }
}
