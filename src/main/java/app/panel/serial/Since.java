/*
 * Field marker checked by SettingItem.isSerializedField: a field marked with n is written and read
 * only when the item version is below n.
 */
package app.panel.serial;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The property is serialized only for versions lower than this value
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Since {
    int value();
}
