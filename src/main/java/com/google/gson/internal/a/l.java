package com.google.gson.internal.a;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class l<T> extends TypeAdapter<T> {
  private final JsonDeserializer<T> c;
  private final TypeToken<T> d;
  private final TypeAdapterFactory e;
  private final l<T>.a f = new a();
  private final JsonSerializer<T> b;
  private TypeAdapter<T> g;
  final Gson a;

  public l(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer,
      Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
    this.b = serializer;
    this.c = deserializer;
    this.a = gson;
    this.d = typeToken;
    this.e = factory;
  }

  /**
   * With no serializer, every write, null included, goes to the fallback adapter. Otherwise a null
   * value becomes JSON null and the serializer is never called with null.
   */
  @Override public void write(JsonWriter out, T value) throws IOException {
    if (b == null) {
      b().write(out, value);
      return;
    }

    if (value == null) {
      out.nullValue();
      return;
    }

    JsonElement tree = b.serialize(value, d.getType(), f);
    Streams.write(tree, out);
  }

  @Override public T read(JsonReader in) throws IOException {
    if (c == null) {
      return b().read(in);
    }

    // The whole value is read into a tree before the check below, so the reader has moved past it
    // even when null is returned.
    JsonElement value = Streams.parse(in);
    if (value.isJsonNull()) {
      return null;
    }
    return c.deserialize(value, d.getType(), f);
  }

  // Lazily resolves and caches the fallback adapter.
  private TypeAdapter<T> b() {
    // Reads g once into a local so the check and the return see the same value.
    TypeAdapter<T> adapter = g;
    return adapter != null
        ? adapter
        : (g = a.getDelegateAdapter(e, d));
  }

  // Hands the serializer's and deserializer's calls to the Gson in field a.
  private final class a implements JsonSerializationContext, JsonDeserializationContext {
    @Override public JsonElement serialize(Object src) {
      return a.toJsonTree(src);
    }

    @Override public JsonElement serialize(Object src, Type typeOfSrc) {
      return a.toJsonTree(src, typeOfSrc);
    }

    @SuppressWarnings("unchecked")
    @Override public <R> R deserialize(JsonElement json, Type typeOfT) throws JsonParseException {
      return (R) a.fromJson(json, typeOfT);
    }
  }
}
