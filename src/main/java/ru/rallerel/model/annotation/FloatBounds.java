/*
 * Runtime-retained field annotation with float min and max members, shaped like FloatRange but a
 * distinct type.
 */
package ru.rallerel.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FloatBounds {
	float min();
	float max();
}
