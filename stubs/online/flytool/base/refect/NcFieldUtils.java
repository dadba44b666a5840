/*
 * Stand-in for online.flytool.base, a library of the code's own maker that this build does not
 * take: only the members that union calls.
 */
package online.flytool.base.refect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Field lookup over a class and its superclasses.
 */
public class NcFieldUtils {

    /**
     * The instance fields declared by the class and by its superclasses, the class's own first.
     */
    public static List<Field> getAllField(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
