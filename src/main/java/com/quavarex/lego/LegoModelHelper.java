package com.quavarex.lego;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import adapter.ValueScorer;
import com.quavarex.lego.factory.LegoFactory_common;
import com.quavarex.lego.factory.LegoFactory_feature_capture;
import com.quavarex.lego.factory.LegoFactory_onlinelib;
import com.quavarex.lego.factory.LegoFactory_share_game;
import com.quavarex.lego.factory.LegoFactory_shared_general;
import com.quavarex.lego.factory.LegoFactory_shared_online;
import com.quavarex.lego.factory.LegoFactory_feature_community;
import com.quavarex.lego.factory.LegoFactory_feature_develop;
import com.quavarex.lego.factory.LegoFactory_feature_friendship;
import com.quavarex.lego.factory.LegoFactory_feature_login;
import com.quavarex.lego.factory.LegoFactory_feature_party;
import com.quavarex.lego.factory.LegoFactory_shared_push;
import com.quavarex.lego.factory.LegoFactory_feature_shop;
import com.quavarex.lego.factory.LegoFactory_shared_user;

/**
 * Holds the model factories (the generated LegoFactory_* classes) that each module registers at
 * its start, and answers LegoAdapter's diff questions (index, hash, equality) through them.
 */
public final class LegoModelHelper {

    public static final ModelFactory modelFactory = new ModelFactory();

    /** Models marked as changed in place; LegoAdapter consumes a mark at the next diff. */
    public static final Map<Object, Boolean> dirtyFlags = new WeakHashMap<>();

    static {
        // The modules whose start (their provider) is not among the program's files: their
        // factories are registered here; the capture (capturelib), chat and publish providers register theirs.
        register(LegoFactory_feature_community.class);
        register(LegoFactory_feature_login.class);
        register(LegoFactory_feature_party.class);
        register(LegoFactory_shared_push.class);
        register(LegoFactory_common.class);
        register(LegoFactory_feature_capture.class);
        register(LegoFactory_onlinelib.class);
        register(LegoFactory_share_game.class);
        register(LegoFactory_shared_online.class);
        register(LegoFactory_shared_general.class);
        register(LegoFactory_feature_friendship.class);
        register(LegoFactory_feature_shop.class);
        register(LegoFactory_shared_user.class);
        register(LegoFactory_feature_develop.class);
    }

    private LegoModelHelper() {
    }

    public static void register(Class<? extends ValueScorer> factoryClass) {
        try {
            modelFactory.add(factoryClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new LegoException("Cannot create model factory " + factoryClass.getName() + ": " + e);
        }
    }

    /** register under the short name that the modules' providers call. */
    public static void b(Class<? extends ValueScorer> factoryClass) {
        register(factoryClass);
    }

    /** Marks a model as changed in place, so the next diff binds its item again. */
    public static void g(Object model) {
        if (model != null) {
            dirtyFlags.put(model, true);
        }
    }

    static double customHash(Object model) {
        return model == null ? -1.0 : model.hashCode();
    }

    static boolean customEquals(Object oldModel, Object newModel) {
        return Objects.equals(oldModel, newModel);
    }

    static Object customIndex(Object model) {
        return model;
    }

    /** Answers for a model through the registered factory that lists the model's class. */
    public static final class ModelFactory {
        private final List<ValueScorer> factories = new ArrayList<>();
        private final Map<Class<?>, ValueScorer> byType = new HashMap<>();

        synchronized void add(ValueScorer factory) {
            factories.add(factory);
            for (Class<?> type : factory.getSupportedTypes()) {
                if (!byType.containsKey(type)) {
                    byType.put(type, factory);
                }
            }
        }

        @Nullable
        private synchronized ValueScorer factoryFor(Class<?> type) {
            return type == null ? null : byType.get(type);
        }

        /** The model's identity field (as its factory reads it), or null when no factory lists its class. */
        @Nullable
        public Object getModelIndex(Object model, @Nullable Class<?> type) {
            if (model == null) {
                return null;
            }
            Class<?> clz = type != null ? type : model.getClass();
            ValueScorer factory = factoryFor(clz);
            return factory == null ? null : factory.convert(model, clz);
        }

        /** A hash of the model's diff fields, or -1.0 when no factory lists its class. */
        public double getModelHash(Object model) {
            ValueScorer factory = model == null ? null : factoryFor(model.getClass());
            return factory == null ? -1.0 : factory.getScore(model);
        }

        public boolean isModelEquals(Object oldModel, Object newModel) {
            if (oldModel == null || newModel == null) {
                return oldModel == newModel;
            }
            if (!oldModel.getClass().equals(newModel.getClass())) {
                return false;
            }
            ValueScorer factory = factoryFor(oldModel.getClass());
            return factory == null ? oldModel.equals(newModel) : factory.matches(oldModel, newModel, oldModel.getClass());
        }
    }
}
