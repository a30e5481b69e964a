/*
 * Runtime-retained field annotation tagging a field with a ValueUnit, as the model classes do for
 * degree and percent values.
 */
package ru.rallerel.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.rallerel.watch.data.ValueUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unit {
	ValueUnit value();
}
