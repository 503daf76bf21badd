package com.talvemex.fqgamesdk.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Writes a null String as "" (matching RequestFactory.signParams, which signs null as "") and
 * reads a JSON null as "".
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        // A null field is therefore never written as JSON null.
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader stays on it and the next read fails.
            in.nextNull();
            return "";
        }
        // A JSON number comes back as its text; a boolean, object or array throws
        // IllegalStateException.
        return in.nextString();
    }
}
