// Stand-in for DataFixerUpper (com.mojang.serialization): only what the mods call.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** A data format that codecs read and write; maps are keyed by strings. */
public interface DynamicOps<T> {
    T empty();
    T createString(String value);
    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createList(List<T> values);
    T createMap(Map<String, T> values);
    DataResult<String> getStringValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Map<String, T>> getMap(T input);
    DataResult<List<T>> getList(T input);

    default T createInt(int value) { return createNumeric(value); }
    default T createFloat(float value) { return createNumeric(value); }
}
