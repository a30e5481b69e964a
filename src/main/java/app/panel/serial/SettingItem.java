/*
 * Turns an item's public non-static fields into one string and back by reflection, with fields
 * taken in name order. toString writes the version and then, for each field kept by
 * isSerializedField, an underscore and the value: "null" for null, length_text for strings and
 * enums, and the plain string form otherwise. deserialize reads the version back from the data and
 * walks the same sorted, filtered fields, so both sides must agree on field names, types and
 * version rules. For example, with an int field count=12 and a String field label="a_b" at version
 * 0, the text is "0_12_3_a_b", and reading it back restores both.
 */
package app.panel.serial;

import app.timer.ui.BaseActivity;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Item whose public fields are serialized to and restored from a string, in order of field names
 */
public abstract class SettingItem {
    /**
     * getWrapper and getPrimitive search these pairs in either direction; a primitive type not
     * listed here, such as char, has no parser, and deserialize throws for it.
     */
    private static final Class[][] PRIMITIVE_WRAPPERS = {
            {int.class, Integer.class},
            {float.class, Float.class},
            {boolean.class, Boolean.class},
            {long.class, Long.class},
            {double.class, Double.class},
    };
    /**
     * Field order comparator
     */
    private static final Comparator FIELD_ORDER = new FieldNameComparator();

    protected SettingItem() {}

    /**
     * Fill fields of this item from serialized data
     *
     * @param data - data to parse
     * @return this item
     */
    public final SettingItem deserialize(String data) {
        // Null data leaves every field as it is.
        if (data == null) return this;
        // The version is the text before the first underscore; a non-numeric prefix throws
        // IllegalArgumentException.
        int index = data.indexOf("_");
        if (index < 0) index = data.length();
        int version = 0;
        try {
            version = Integer.parseInt(data.substring(0, index));
        } catch (NumberFormatException e) {
           throw new IllegalArgumentException("Incorrect serialized value, no version - " + data);
        }

        // A version with nothing after it, e.g. "2", sets no fields.
        if (index == data.length()) return this;
        Field[] fields = getClass().getFields();
        // This must be the same order toString writes in, or values land in the wrong fields.
        Arrays.sort(fields, FIELD_ORDER);
        for (Field field : fields) {
            //do not serialize static fields
            if (Modifier.isStatic(field.getModifiers())) continue;
            // This uses the version found in the data, not the class's Version annotation, so text
            // written under an older version skips the fields that its Since/Until rules left out.
            if (!isSerializedField(field, version)) {
                continue;
            }
            if (data.charAt(index) != "_".charAt(0)) {
                throw new IllegalArgumentException("Incorrect serialized value at " + index + " - " + data);
            }
            index++;
            Class<?> type = field.getType();
            // A bare "null" sets the field to null and skips its four characters; a String holding
            // "null" is written as "4_null", so it is never mistaken for this.
            if (isNullAt(data, index)) {
                try {
                    field.set(this, null);
                    index+=4;
                } catch (Exception e) {
                    String message = "Unexpected reflection problem, field=" + field.getName();
                    Log.e("TimeStarterLog", message, e);
                    throw new IllegalStateException(message, e);
                }
                continue;
            }
            // Strings are framed as length_text: readValue takes the digits up to the next
            // underscore as the length and then that many characters, so underscores inside the
            // text are kept. For "_3_a_b" the length is 3, the value is "a_b", and index lands
            // just past it.
            if (String.class.isAssignableFrom(type)) {
                int nextIndex = data.indexOf("_", index);
                String value = readValue(data, index, nextIndex);
                try {
                    field.set(this, value);
                } catch (Exception e) {
                    String message = "Unexpected reflection problem, field=" + field.getName();
                    Log.e("TimeStarterLog", message, e);
                    throw new IllegalStateException(message, e);
                }
                index = nextIndex + 1 + value.length();
                continue;
            }
            // Enums use the same length_text framing and are rebuilt through the enum's static
            // valueOf; an unknown constant name surfaces as IllegalStateException.
            if (Enum.class.isAssignableFrom(type)) {
                int nextIndex = data.indexOf("_", index);
                String value = readValue(data, index, nextIndex);
                try {
                    Method method = type.getMethod("valueOf", String.class);
                    field.set(this, method.invoke(null, value));
                } catch (Exception e) {
                    String message = "Unexpected reflection problem, field=" + field.getName();
                    Log.e("TimeStarterLog", message, e);
                    throw new IllegalStateException(message, e);
                }
                index = nextIndex + 1 + value.length();
                continue;
            }
            // Numbers and booleans run to the next underscore, or to the end for the last field.
            int nextIndex = data.indexOf("_", index);
            if (nextIndex < 0) nextIndex = data.length();
            String value = data.substring(index, nextIndex);
            // Primitive fields search their wrapper class for a parser, so both int and Integer
            // fields use Integer's methods.
            Class<?> classToUse = !type.isPrimitive() ? type : getWrapper(type);
            if (classToUse == null) {
                String message = "Unsupported field type - " + type + ", field=" + field.getName();
                Log.e("TimeStarterLog", message);
                throw new IllegalStateException(message);
            }

            Method parseMethod = null;

            // The first static method whose name starts with "parse", that takes one String and
            // whose return type is the field type, or the matching primitive for a wrapper field, is
            // chosen, e.g. parseInt(String) for both int and Integer.
            for (Method method : classToUse.getMethods()) {
                if (Modifier.isStatic(method.getModifiers())
                        && Arrays.equals(method.getParameterTypes(), new Class[] {String.class})) {
                    if (method.getName().startsWith("parse")) {
                        if (method.getReturnType().equals(type) ||
                                (!type.isPrimitive() && method.getReturnType().isPrimitive()
                                && method.getReturnType().equals(getPrimitive(type)))) {
                            parseMethod = method;
                            break;
                        }
                    }
                }
            }

            if (parseMethod != null) {
                try {
                    if (type.equals(float.class) || type.equals(double.class)
                    || type.equals(Double.class) || type.equals(Float.class)) {
                        value = BaseActivity.normalizeDecimal(value);
                    }
                    field.set(this, parseMethod.invoke(null, value));
                } catch (Exception e) {
                    String message = "Unexpected reflection problem, field=" + field.getName()
                            + ", method=" + parseMethod.getName();
                    Log.e("TimeStarterLog", message, e);
                    throw new IllegalStateException(message, e);
                }
            } else {
                throw new IllegalStateException("Method to parse type " + type + " is not found");
            }
            // Index now rests on the underscore that starts the next field, or at the end of the
            // data.
            index = nextIndex;
        }
        return this;
    }

    private static Class getWrapper(Class type) {
        for (int i = 0; i < PRIMITIVE_WRAPPERS.length; i++) {
            if (PRIMITIVE_WRAPPERS[i][0].equals(type)) {
                return PRIMITIVE_WRAPPERS[i][1];
            }
        }

        return null;
    }

    private static Class getPrimitive(Class type) {
        for (int i = 0; i < PRIMITIVE_WRAPPERS.length; i++) {
            if (PRIMITIVE_WRAPPERS[i][1].equals(type)) {
                return PRIMITIVE_WRAPPERS[i][0];
            }
        }

        return null;
    }

    /**
     * The digits between index and nextIndex give the text length, and the text starts just after
     * that underscore; a missing separator, non-numeric length or length running past the data
     * throws IllegalArgumentException.
     */
    private static String readValue(String data, int index, int nextIndex) {
        if (nextIndex < 0) {
            throw new IllegalArgumentException("Incorrect serialized value at " + index + ", no separator - " + data);
        }
        int size = 0;
        try {
            size = Integer.parseInt(data.substring(index, nextIndex));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Incorrect serialized value at " + index + ", not an integer - " + data);
        }
        if (nextIndex + 1 + size > data.length()) {
            throw new IllegalArgumentException("Incorrect serialized value at " + index + ", incorrect length - " + data);
        }
        return data.substring(nextIndex + 1, nextIndex + 1 + size);
    }

    /**
     * This is true only when four characters remain and they spell "null"; a shorter tail returns
     * false.
     */
    private static boolean isNullAt(String data, int index) {
        int i = 0;
        for (; index < data.length() && i < 4; i++, index++) {
            if(data.charAt(index) != "null".charAt(i)) return false;
        }
        return i == 4;
    }

    /**
     * Method serialize settings
     * @return - string to store
     */
    @Override
    public String toString() {
        // The version comes from the class annotation, defaulting to 0, and is written first; the
        // same value then chooses fields through isSerializedField.
        int version = 0;
        if (getClass().isAnnotationPresent(Version.class)) {
            Version v = getClass().getAnnotation(Version.class);
            version = v.value();
        }

        Field[] fields = getClass().getFields();
        Arrays.sort(fields, FIELD_ORDER);
        StringBuilder result = new StringBuilder();
        result.append(version);
        for (Field field : fields) {
            //do not serialize static fields
            if (Modifier.isStatic(field.getModifiers())) continue;
            if (!isSerializedField(field, version)) {
                continue;
            }

            // Every field, including the first, starts with an underscore; deserialize checks for
            // this before each field.
            result.append("_");
            Object value;
            try {
                value = field.get(this);
            } catch (Exception e) {
                String message = "Unexpected reflection problem, field=" + field.getName();
                Log.e("TimeStarterLog", message, e);
                throw new IllegalStateException(message, e);
            }
            if (value == null) {
                result.append("null");
            } else if (value instanceof String) {
                String s = (String) value;
                // The length prefix lets deserialize read strings that contain underscores.
                result.append(s.length()).append("_").append(s);
            } else if (Enum.class.isAssignableFrom(field.getType())) {
                String s = value.toString();
                result.append(s.length()).append("_").append(s);
            } else {
                // Other values use their string form and must be readable again by the matching
                // parse method at the next underscore.
                result.append(value);
            }
        }
        return result.toString();
    }

    /**
     * Fields marked Embedded are never kept, and unmarked fields always are. With Since(n), a
     * field is kept only when n > version, and with Until(n), only when n <= version. At version
     * 2, Since(3) and Until(2) are kept, while Since(2) and Until(3) are dropped.
     */
    private static boolean isSerializedField(Field field, int version) {
        if (field.isAnnotationPresent(Embedded.class)) {
            return false;
        }
        // The default of version + 1 always passes the check below, so fields without Since are
        // not filtered here.
        int first = version + 1;
        if (field.isAnnotationPresent(Since.class)) {
            Since since = field.getAnnotation(Since.class);
            first = since.value();
        }
        if (first <= version) {
            return false;
        }
        // The default of version never exceeds version, so fields without Until are kept.
        int last = version;
        if (field.isAnnotationPresent(Until.class)) {
            Until until = field.getAnnotation(Until.class);
            last = until.value();
        }

        if (last > version) {
            return false;
        }
        return true;
    }
}
