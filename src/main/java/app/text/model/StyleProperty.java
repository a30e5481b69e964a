/*
 * Six style property kinds; their declaration order fixes their ordinal values.
 */
package app.text.model;

public enum StyleProperty {
    Design, Family, Form, Language, Style, ValueType
}
