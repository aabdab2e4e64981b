package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

final class GsonResponseBodyConverter<T> implements Converter {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    return fromResponseBody((ResponseBody) value);
  }

  public T fromResponseBody(ResponseBody value) throws IOException {
    com.google.gson.stream.JsonReader jsonReader = gson.newJsonReader(value.charStream());
    try {
      T result = adapter.read(jsonReader);
      if (jsonReader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      value.close();
    }
  }
}
