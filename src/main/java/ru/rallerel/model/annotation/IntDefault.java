/*
 * Runtime-retained field annotation holding one int default value, visible to reflection.
 */
package ru.rallerel.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IntDefault {
	int value();
}
