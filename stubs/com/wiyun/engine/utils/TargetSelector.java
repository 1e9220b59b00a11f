// Stand-in for the WiEngine game engine (not rebuilt): a method of an object called by name.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Selector "name" or "name(float)": calls the public method {@code name} with {@code args}. */
public class TargetSelector {
	private final Object target;
	private final String name;
	private final Object[] args;

	public TargetSelector(Object target, String selector, Object[] args) {
		this.target = target;
		int p = selector.indexOf('(');
		this.name = p < 0 ? selector.trim() : selector.substring(0, p).trim();
		this.args = args == null ? new Object[0] : args;
	}

	public void invoke() {
		Method method = null;
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				method = m;
				break;
			}
		}
		if (method == null) {
			throw new RuntimeException("no public method " + name + " with " + args.length
					+ " parameter(s) on " + target.getClass().getName());
		}
		try {
			method.setAccessible(true);
			method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException) throw (RuntimeException) c;
			if (c instanceof Error) throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
