package com.brameno.mdyjh.utils.dexmaker.stock;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;

/**
 * Runtime subclasses of classes the app can't subclass in code (e.g. the print callbacks), built
 * by dexmaker's ProxyBuilder. It needs Android's runtime: the classes it makes are dex.
 */
public final class ProxyBuilder<T> {
    private final com.android.dx.stock.ProxyBuilder<T> builder;

    private ProxyBuilder(com.android.dx.stock.ProxyBuilder<T> builder) {
        this.builder = builder;
    }

    public static <T> ProxyBuilder<T> forClass(Class<T> clazz) {
        return new ProxyBuilder<>(com.android.dx.stock.ProxyBuilder.forClass(clazz));
    }

    public ProxyBuilder<T> handler(InvocationHandler handler) {
        builder.handler(handler);
        return this;
    }

    public T build() throws IOException {
        return builder.build();
    }
}
