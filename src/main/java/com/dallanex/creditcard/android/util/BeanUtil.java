package com.dallanex.creditcard.android.util;

import java.lang.reflect.Field;

/**
 * Reads and writes fields by name through reflection, private ones and those of superclasses too.
 */
public class BeanUtil {
	/**
	 * The field named in the object's class or nearest superclass, or null if none declares it.
	 */
	public static Field getDeclaredField(Object obj, String name) {
		for (Class<?> cls = obj.getClass(); cls != null; cls = cls.getSuperclass()) {
			try {
				return cls.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// 查找父类
			}
		}
		return null;
	}

	/**
	 * Does nothing when no such field exists.
	 */
	public static void forceSetProperty(Object obj, String name, Object value)
			throws IllegalAccessException {
		Field field = getDeclaredField(obj, name);
		if (field != null) {
			field.setAccessible(true);
			field.set(obj, value);
		}
	}

	/**
	 * Returns null when no such field exists.
	 */
	public static Object forceGetProperty(Object obj, String name)
			throws IllegalAccessException {
		Field field = getDeclaredField(obj, name);
		if (field == null) {
			return null;
		}
		field.setAccessible(true);
		return field.get(obj);
	}
}
