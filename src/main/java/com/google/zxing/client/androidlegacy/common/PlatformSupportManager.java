/*
 * Subclasses pass the interface and a default to the constructor, then register class names with
 * minimum SDK levels, and build() walks the levels from highest to lowest. Every fallback returns
 * the same default instance that was given to the constructor, not a new one.
 */
package com.google.zxing.client.androidlegacy.common;

import android.os.Build;

import java.util.TreeMap;

/**
 * Picks the implementation of an interface for the running SDK: the newest registered class
 * whose minimum SDK level is reached and which loads as that interface, else the default.
 */
public abstract class PlatformSupportManager<T> {

	private final Class<T> managedInterface;
	private final T defaultImplementation;
	private final TreeMap<Integer, String> implementations = new TreeMap<>();

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

	protected final void addImplementationClass(int minimumSdk, String className) {
		// A second class for the same level replaces the first, since the map keeps one name per
		// key.
		implementations.put(minimumSdk, className);
	}

	public final T build() {
		for (Integer minimumSdk : implementations.descendingKeySet()) {
			if (Build.VERSION.SDK_INT >= minimumSdk) {
				try {
					Class<? extends T> implementation = Class.forName(implementations.get(minimumSdk)).asSubclass(managedInterface);
					return implementation.getConstructor().newInstance();
				} catch (ReflectiveOperationException | ClassCastException e) {
					// not loadable here: try the next one
				}
			}
		}
		return defaultImplementation;
	}
}
