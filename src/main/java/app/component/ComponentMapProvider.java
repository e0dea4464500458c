package app.component;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A generated list of the app's services: for each service interface, its implementations.
 */
public interface ComponentMapProvider {
    HashMap<Class, SparseArray<Object>> getComponentMap();
}
