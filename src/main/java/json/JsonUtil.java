/*
 * Wraps fastjson for parsing and writing JSON. When an object is written, a property filter drops
 * every property named after an instance field marked not to serialize by either annotation. The
 * filter works out these field names for each class the first time it meets that class, walking up
 * to Object, and keeps them in a map.
 */
package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.PropertyFilter;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import annotation.Serialization;
import jsonfield.SerializeOption;

/**
 * The app's JSON entry point, handing on to fastjson. Beans keep their snake_case field names as
 * JSON properties. Fields marked @Serialization(serialize = false) or
 * @SerializeOption(serialize = false) are left out of toJSONString.
 */
public class JsonUtil {
    /**
     * Maps a class to the names of its fields to leave out, so the reflection is done once per
     * class. Two threads may both build a set for one class; the later put replaces the earlier
     * one.
     */
    private static final Map<Class<?>, Set<String>> SKIPPED = new ConcurrentHashMap<>();

    private static final PropertyFilter FILTER = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            // Returning false drops the property. The property name is matched against field
            // names, so this relies on beans keeping their field names as JSON names.
            return object == null || !skippedProperties(object.getClass()).contains(name);
        }
    };

    /**
     * Returns null for null, empty or malformed JSON.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Only JSONException becomes null; other exceptions from fastjson reach the caller.
            return JSON.parseObject(json, clazz);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object, FILTER);
    }

    private static Set<String> skippedProperties(Class<?> clazz) {
        Set<String> names = SKIPPED.get(clazz);
        if (names == null) {
            names = new HashSet<>();
            // Superclass fields are included, so an annotation on an inherited field also hides
            // it.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields are not written as properties, so they are never added.
                    if (!Modifier.isStatic(field.getModifiers()) && notSerialized(field)) {
                        names.add(field.getName());
                    }
                }
            }
            SKIPPED.put(clazz, names);
        }
        return names;
    }

    private static boolean notSerialized(AnnotatedElement element) {
        Serialization serialization = element.getAnnotation(Serialization.class);
        SerializeOption option = element.getAnnotation(SerializeOption.class);
        return (serialization != null && !serialization.serialize()) || (option != null && !option.serialize());
    }
}
