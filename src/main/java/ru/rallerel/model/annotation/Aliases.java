/*
 * Runtime-retained field annotation listing alternative string names for a field in its values
 * array.
 */
package ru.rallerel.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Aliases {
	String [] values();
}
