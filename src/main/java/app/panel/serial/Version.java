/*
 * Type marker whose value SettingItem.toString writes as the leading version number; without it, 0
 * is written.
 */
package app.panel.serial;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Version of item, 0 is default
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Version {
    int value();
}
