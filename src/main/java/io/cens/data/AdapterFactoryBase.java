/*
 * Empty abstract base for Gson `TypeAdapterFactory` implementations. It adds no members of its
 * own.
 */
package io.cens.data;

import com.google.gson.TypeAdapterFactory;

public abstract class AdapterFactoryBase implements TypeAdapterFactory { }
