package com.ads.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.component.ComponentMapProvider;
import app.update.callback.FullLifecycle;
import app.analytics.event.AdCallback;

public final class ServiceRegistry implements ComponentMapProvider {
    private static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();

    static {
        SparseArray<Object> intentList = new SparseArray<>();
        intentList.put(0, new AdCallback());
        SERVICES.put(FullLifecycle.class, intentList);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getComponentMap() {
        return ServiceRegistry.SERVICES;
    }
}
