/*
 * Gson factory that gives String values a StringTypeAdapter and returns null for every other type,
 * so Gson uses its usual adapters for those.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class StringAdapterFactory<T> implements TypeAdapterFactory
{

	@SuppressWarnings("unchecked")
	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
	{
		if (type.getRawType() != String.class)
		{
			return null;
		}
		return (TypeAdapter<T>) new StringTypeAdapter();
	}

}
