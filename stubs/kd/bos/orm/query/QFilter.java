/*
 * Stand-in for the platform's QFilter: one condition on a record's property, "=" or "in" (a
 * collection), values compared by their text.
 */
package kd.bos.orm.query;

import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject dynamicObject) {
        String actual = String.valueOf(dynamicObject.get(property));
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(item -> String.valueOf(item).equals(actual));
        }
        if ("=".equals(cp)) {
            return String.valueOf(value).equals(actual);
        }
        throw new UnsupportedOperationException("QFilter compare kind " + cp);
    }
}
