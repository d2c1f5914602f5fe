/*
 * Drives TreeTypeAdapter directly on a Gson whose field naming turns title into Title, so JSON
 * showing Title proves a value went through that Gson. One test uses a serializer and deserializer
 * that call back into their context. The other passes neither, so the adapter falls back to the
 * Gson delegate.
 */
package com.yz.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.a.TreeTypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import org.junit.Test;

public class GsonTreeAdapterTest {

    static class Song {
        String title;

        Song(String title) {
            this.title = title;
        }
    }

    /**
     * UPPER_CAMEL_CASE writes the field title as Title, marking output made by this Gson's
     * reflective adapter.
     */
    private final Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    /**
     * This factory never supplies an adapter. It only serves as the factory that TreeTypeAdapter
     * passes when it looks up its delegate.
     */
    private final TypeAdapterFactory factory = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            return null;
        }
    };

    private TreeTypeAdapter<Song> adapter(JsonSerializer<Song> serializer, JsonDeserializer<Song> deserializer) {
        return new TreeTypeAdapter<>(serializer, deserializer, gson, TypeToken.get(Song.class), factory);
    }

    @Test
    public void serializerAndDeserializerRunWithContextOfTheGson() throws IOException {
        TreeTypeAdapter<Song> adapter = adapter((src, type, context) -> {
            JsonObject object = new JsonObject();
            object.add("wrapped", context.serialize(src));
            // The type given to the serializer is Song.class, whose type name equals its
            // getName(), as the expected JSON spells it.
            object.add("type", context.serialize(type.getTypeName(), String.class));
            return object;
        }, (json, type, context) -> context.deserialize(json.getAsJsonObject().get("wrapped"), type));

        assertEquals("{\"wrapped\":{\"Title\":\"x\"},\"type\":\"" + Song.class.getName() + "\"}",
                adapter.toJson(new Song("x")));
        // Null never reaches the serializer, because the adapter writes JSON null itself; the
        // deserializer is likewise skipped for "null" below.
        assertEquals("null", adapter.toJson(null));
        assertEquals("y", adapter.fromJson("{\"wrapped\":{\"Title\":\"y\"}}").title);
        assertNull(adapter.fromJson("null"));
    }

    @Test
    public void withoutThemTheGsonDelegateAdapterIsUsed() throws IOException {
        // With both null, reading and writing go through the Gson delegate, so the Title naming
        // still appears.
        TreeTypeAdapter<Song> adapter = adapter(null, null);
        assertEquals("{\"Title\":\"x\"}", adapter.toJson(new Song("x")));
        assertEquals("null", adapter.toJson(null));
        assertEquals("z", adapter.fromJson("{\"Title\":\"z\"}").title);
    }
}
