/*
 * Wraps one ObjectMapper, created the first time getInstance is called, that ignores JSON keys a
 * target class has no field for. Every method catches any exception and returns null, so callers
 * must treat null as a failure to convert.
 */
package com.telvenor.ic.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 转换工具类；出错时返回null
 */
public class JacksonUtil {

    /**
     * Set once under the getInstance lock, so concurrent first calls share a single mapper.
     */
    private static JacksonUtil instance = null;

    private ObjectMapper mapper;

    private JacksonUtil() {
        mapper = new ObjectMapper();
        // keys a class has no field for are ignored
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static synchronized JacksonUtil getInstance() {
        if (instance == null) {
            instance = new JacksonUtil();
        }
        return instance;
    }

    public final <T> T readValue(String content, Class<T> valueType) {
        try {
            return mapper.readValue(content, valueType);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * The TypeReference form keeps generic types such as List<Integer>, which MainActivity and
     * TestActivity use to read lasttags.
     */
    public final <T> T readValue(String content, TypeReference<T> valueTypeRef) {
        try {
            return mapper.readValue(content, valueTypeRef);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    public final String writeValueAsString(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }
}
