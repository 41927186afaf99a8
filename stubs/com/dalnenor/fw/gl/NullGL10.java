package com.dalnenor.fw.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * STAND-IN for the GL renderer, for the host driver (Robolectric has no GL): a GL10 whose methods
 * do nothing and return 0, false or null.
 */
public final class NullGL10 {

	private NullGL10() {
	}

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getDeclaringClass() == Object.class) {
							// equals, hashCode, toString
							switch (method.getName()) {
							case "equals": return proxy == args[0];
							case "hashCode": return System.identityHashCode(proxy);
							default: return "NullGL10";
							}
						}
						return zero(method.getReturnType());
					}
				});
	}

	private static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		if (type == double.class) return 0d;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		if (type == char.class) return (char) 0;
		return null;
	}
}
