/*
 * Orders reflected fields by name, giving SettingItem the same field order for writing and
 * reading, since getFields returns fields in no set order.
 */
package app.panel.serial;

import java.lang.reflect.Field;
import java.util.Comparator;

/**
 * Field names sorted
 */
final class FieldNameComparator implements Comparator {

    FieldNameComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Field f1 = (Field) o1;
        Field f2 = (Field) o2;

        return f1.getName().compareTo(f2.getName());
    }
}
