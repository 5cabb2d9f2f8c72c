package com.velmeren.base.json;

import thirdpatry.gson.ExclusionStrategy;
import thirdpatry.gson.FieldAttributes;

public class GsonExclusionStrategy implements ExclusionStrategy {

	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

	public boolean shouldSkipField(FieldAttributes attributes) {
		return attributes.getAnnotation(GsonExclude.class) != null;
	}
}
