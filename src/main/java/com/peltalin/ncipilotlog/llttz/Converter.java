package com.peltalin.ncipilotlog.llttz;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one instance of each time zone store, so that its data is read once.
 */
public final class Converter {
    private static final Map<Class<? extends IConverter>, IConverter> instances = new HashMap<>();

    private Converter() {
    }

    public static synchronized IConverter getInstance(Class<? extends IConverter> store) {
        IConverter converter = instances.get(store);
        if (converter == null) {
            try {
                converter = store.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + store.getName(), e);
            }
            instances.put(store, converter);
        }
        return converter;
    }
}
