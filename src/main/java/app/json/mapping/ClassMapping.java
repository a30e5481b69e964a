/*
 * One class from a mapping file: the class itself, its mapped name, and its field names mapped
 * from real to mapped names.
 */
package app.json.mapping;

import java.util.HashMap;
import java.util.Map;

public final class ClassMapping
{
    Class type;
    String name;
    Map fieldNames = new HashMap();

    public ClassMapping(Class type)
    {
        this.type = type;
    }
}
