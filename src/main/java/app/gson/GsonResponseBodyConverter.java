package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.m_2;

import hs.ag_2;

import if_.f_2;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements f_2 {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    return fromResponseBody((ag_2) value);
  }

  public T fromResponseBody(ag_2 value) throws IOException {
    fc.a_2 jsonReader = gson.newJsonReader(value.charStream());
    try {
      T result = adapter.b(jsonReader);
      if (jsonReader.yN() != fc.b_2.END_DOCUMENT) {
        throw new m_2("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      value.close();
    }
  }
}
