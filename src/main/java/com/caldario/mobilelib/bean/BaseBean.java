/*
 * Serializable base for the data holders here, carrying a long _id and a helper that builds a
 * generic Type at runtime.
 */
package com.caldario.mobilelib.bean;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseBean implements Serializable {
	private static final long serialVersionUID = -635484015267913538L;
	protected long _id;
	
	/**
	 * Builds a type such as List<ApkUpdateInfo> from List.class and ApkUpdateInfo.class; args is
	 * handed back as given and the owner type is always null.
	 */
	public ParameterizedType getType(final Class raw, final Type... args) {
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			@Override
			public Type getOwnerType() {
				return null;
			}
		};
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}
}
