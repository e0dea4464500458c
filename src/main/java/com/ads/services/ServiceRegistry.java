/*
 * Builds, once at class load, a map from a callback type to index-keyed service objects, and hands
 * that same shared map to every caller.
 */
package com.ads.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.component.ComponentMapProvider;
import app.update.callback.FullLifecycle;
import app.analytics.event.AdCallback;

public final class ServiceRegistry implements ComponentMapProvider {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();

    static {
        SparseArray<Object> lifecycleServices = new SparseArray<>();
        // Index 0 holds the AdCallback registered under FullLifecycle.
        lifecycleServices.put(0, new AdCallback());
        SERVICES.put(FullLifecycle.class, lifecycleServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        return ServiceRegistry.SERVICES;
    }
}
