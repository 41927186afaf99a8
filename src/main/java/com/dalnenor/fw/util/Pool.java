/*
 * Stack of reusable objects backed by a factory. newObject hands out the most recently freed
 * object or creates a new one. free keeps at most maxSize objects and drops the rest. Objects come
 * back unchanged, so callers reset every field; the pool has no locking of its own.
 */
package com.dalnenor.fw.util;

import java.util.ArrayList;
import java.util.List;

/**
 * オブジェクトの使い回し。free されたものを最大 maxSize 個まで保持し、newObject で再利用する。
 */
public class Pool<T> {

	public interface PoolObjectFactory<T> {
		T createObject();
	}

	private final List<T> freeObjects;
	private final PoolObjectFactory<T> factory;
	private final int maxSize;

	public Pool(PoolObjectFactory<T> factory, int maxSize) {
		this.factory = factory;
		this.maxSize = maxSize;
		this.freeObjects = new ArrayList<T>(maxSize);
	}

	public T newObject() {
		if (freeObjects.isEmpty()) {
			return factory.createObject();
		}
		return freeObjects.remove(freeObjects.size() - 1);
	}

	public void free(T object) {
		if (freeObjects.size() < maxSize) {
			freeObjects.add(object);
		}
	}
}
