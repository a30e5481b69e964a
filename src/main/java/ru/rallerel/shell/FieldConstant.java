/*
 * Constant whose value is read from a field with no instance, so the field must be static; its
 * type must be assignable to the constant type, or construction fails before reading.
 */
package ru.rallerel.shell;

import java.lang.reflect.Field;

public final class FieldConstant extends ConstantInfo{
    public Object value;

    public FieldConstant(String constantName, String fieldName, Class classType, Field field) throws IllegalAccessException {
        super(constantName, fieldName, true, classType, field);
        Class<?> valueFieldType = field.getType();
        if (!type.isAssignableFrom(valueFieldType))
            throw new IllegalArgumentException("Field type is incompatible with the constant type provided");
        value = field.get(null);
    }
}
