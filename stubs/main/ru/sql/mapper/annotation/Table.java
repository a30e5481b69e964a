/*
 * Stand-in for the Table marker of an outside SQL mapper library that no registry serves. There is
 * no database here: the marker only names the table a class would be stored in.
 */
package ru.sql.mapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();

    String idGenerationStatement() default "";
}
