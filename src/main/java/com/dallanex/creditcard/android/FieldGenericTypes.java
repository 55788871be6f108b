package com.dallanex.creditcard.android;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

public class FieldGenericTypes {
	/**
	 * The element class T of a field declared as List&lt;T&gt; (or ArrayList&lt;T&gt;).
	 */
	public static Class<?> getListElementClass(Field field) {
		return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
	}
}
