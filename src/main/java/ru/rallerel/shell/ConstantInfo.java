/*
 * Holds a constant's name, a label taken from the field name, and its class type, all as public
 * fields.
 */
package ru.rallerel.shell;

public class ConstantInfo {

    public String name;
    public String label;
    public Class type;

    public ConstantInfo(String constantName, String fieldName, boolean override, Class classType, Object value) {
        name = constantName;
        label = fieldName;
        type = classType;
    }
}
