/*
 * Stand-in for the Transient marker of an outside SQL mapper library that no registry serves: marks
 * a field or method the mapper would not store. There is no database here.
 */
package ru.sql.mapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Transient {
}
