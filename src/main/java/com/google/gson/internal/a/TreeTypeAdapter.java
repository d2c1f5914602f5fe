/*
 * Adapts a type through a serializer and a deserializer that work on JsonElement trees, and uses a
 * fallback adapter for whichever direction has neither. write turns a value into a tree with the
 * serializer and streams the tree out. read parses the whole next JSON value into a tree and hands
 * it to the deserializer. The fallback comes from Gson.getDelegateAdapter with the factory and
 * type token, so the lookup skips past the given factory, and it is looked up only when first
 * needed. Both callbacks get a context that sends nested calls back into the same Gson.
 */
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

public final class TreeTypeAdapter<T> extends TypeAdapter<T> {
  private final JsonDeserializer<T> deserializer;
  private final TypeToken<T> typeToken;
  private final TypeAdapterFactory factory;
  private final GsonContextImpl context = new GsonContextImpl();
  private final JsonSerializer<T> serializer;
  /**
   * Null until delegate() first resolves it, then reused for every later call.
   */
  private TypeAdapter<T> delegate;
  final Gson gson;

  public TreeTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer,
      Gson gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.gson = gson;
    this.typeToken = typeToken;
    this.factory = factory;
  }

  @Override public void write(JsonWriter out, T value) throws IOException {
    if (serializer == null) {
      delegate().write(out, value);
      return;
    }

    // Null values are written as JSON null without calling the serializer.
    if (value == null) {
      out.nullValue();
      return;
    }

    JsonElement tree = serializer.serialize(value, typeToken.getType(), context);
    Streams.write(tree, out);
  }

  @Override public T read(JsonReader in) throws IOException {
    if (deserializer == null) {
      return delegate().read(in);
    }

    JsonElement value = Streams.parse(in);
    // A JSON null yields null without reaching the deserializer.
    if (value.isJsonNull()) {
      return null;
    }
    return deserializer.deserialize(value, typeToken.getType(), context);
  }

  // Lazily resolves and caches the fallback adapter.
  private TypeAdapter<T> delegate() {
    // Reads delegate once into a local so the check and the return see the same value.
    TypeAdapter<T> adapter = delegate;
    return adapter != null
        ? adapter
        : (delegate = gson.getDelegateAdapter(factory, typeToken));
  }

  // Hands the serializer's and deserializer's calls to this adapter's Gson.
  private final class GsonContextImpl implements JsonSerializationContext, JsonDeserializationContext {
    @Override public JsonElement serialize(Object src) {
      return gson.toJsonTree(src);
    }

    @Override public JsonElement serialize(Object src, Type typeOfSrc) {
      return gson.toJsonTree(src, typeOfSrc);
    }

    @SuppressWarnings("unchecked")
    @Override public <R> R deserialize(JsonElement json, Type typeOfT) throws JsonParseException {
      return (R) gson.fromJson(json, typeOfT);
    }
  }
}
