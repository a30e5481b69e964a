/*
 * Runtime-retained field annotation carrying a single float default value, readable by reflection.
 */
package ru.rallerel.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FloatDefault {
	float value();
}
