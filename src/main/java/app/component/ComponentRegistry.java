package app.component;

import android.util.SparseArray;

import com.ads.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.update.callback.BridgeService;
import app.update.callback.PrefsStore;

/**
 * The app's optional components; a part that is present registers itself here.
 */
public final class ComponentRegistry {
    public static PrefsStore dialogFactory;
    public static BridgeService uploadQueue;
    /** Where reports (such as crash logs) are sent; none until a network part registers. */
    public static NetworkClient networkClient;

    private static final ComponentMapProvider SERVICES = new ServiceRegistry();

    public interface NetworkClient {
        void report(String name, HashMap<String, Object> params);
    }

    private ComponentRegistry() {
    }

    /** The services registered for a service interface, in their registry's order. */
    public static <T> List<T> getServices(Class<T> type) {
        List<T> services = new ArrayList<>();
        SparseArray<Object> list = SERVICES.getComponentMap().get(type);
        for (int i = 0; list != null && i < list.size(); i++) {
            services.add(type.cast(list.valueAt(i)));
        }
        return services;
    }
}
