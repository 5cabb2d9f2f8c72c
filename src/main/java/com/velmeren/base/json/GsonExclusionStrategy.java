/*
 * Gson exclusion strategy that drops only fields annotated with GsonExclude and never skips a
 * whole class.
 */
package com.velmeren.base.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class GsonExclusionStrategy implements ExclusionStrategy {

	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

	public boolean shouldSkipField(FieldAttributes attributes) {
		return attributes.getAnnotation(GsonExclude.class) != null;
	}
}
