package com.google.gson.internal.a;

import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class l<T> extends o<T> {
  private final com.google.gson.h<T> c;
  private final com.google.gson.b.a<T> d;
  private final p e;
  private final l<T>.a f = new a();
  private final com.google.gson.n<T> b;
  private o<T> g;
  final com.google.gson.d a;

  public l(com.google.gson.n<T> serializer, com.google.gson.h<T> deserializer,
      com.google.gson.d gson, com.google.gson.b.a<T> typeToken, p factory) {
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
  @Override public void a(JsonWriter out, T value) throws IOException {
    if (b == null) {
      b().a(out, value);
      return;
    }

    if (value == null) {
      out.nullValue();
      return;
    }

    com.google.gson.i tree = b.a(value, d.b(), f);
    com.google.gson.internal.i.a(tree, out);
  }

  @Override public T b(JsonReader in) throws IOException {
    if (c == null) {
      return b().b(in);
    }

    // The whole value is read into a tree before the check below, so the reader has moved past it
    // even when null is returned.
    com.google.gson.i value = com.google.gson.internal.i.a(in);
    if (value.j()) {
      return null;
    }
    return c.a(value, d.b(), f);
  }

  // Lazily resolves and caches the fallback adapter.
  private o<T> b() {
    // Reads g once into a local so the check and the return see the same value.
    o<T> adapter = g;
    return adapter != null
        ? adapter
        : (g = a.a(e, d));
  }

  private final class a implements com.google.gson.g, com.google.gson.m {
  }
}
