/*
 * Caches one instance per subclass in a shared static map, creating it on first request through
 * the class's no-argument constructor.
 */
package app.ui.system.compat.base;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonFactory {

    public static final class InstanceMap {
        public static Map<Class<? extends SingletonFactory>, SingletonFactory> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    public static synchronized <E extends SingletonFactory> SingletonFactory getInstance(Class<E> cls) {
        if (InstanceMap.getInstances().containsKey(cls)) {
            return (SingletonFactory) InstanceMap.getInstances().get(cls);
        }

        SingletonFactory instance = null;

        try {
            // If construction fails the error is printed, null is returned and nothing is cached,
            // so the next call for that class tries again.
            instance = cls.newInstance();
            InstanceMap.getInstances().put(cls, instance);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException ie) {
            ie.printStackTrace();
        }

        return instance;
    }
}
