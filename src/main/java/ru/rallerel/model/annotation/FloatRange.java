/*
 * Runtime-retained field annotation declaring a float minimum and maximum, readable through
 * reflection.
 */
package ru.rallerel.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FloatRange {
	float min();
	float max();
}
