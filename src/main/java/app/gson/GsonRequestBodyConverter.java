package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import hs.ae_2;
import hs.y_2;

import if_.f_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class GsonRequestBodyConverter<T> implements f_2 {
  private static final y_2 JSON_MEDIA_TYPE = y_2.iQ("application/json; charset=UTF-8");

  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public Object convert(Object value) throws IOException {
    return toRequestBody((T) value);
  }

  public ae_2 toRequestBody(T value) throws IOException {
    id.f_2 buffer = new id.f_2();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    fc.c_2 jsonWriter = gson.newJsonWriter(writer);
    adapter.a(jsonWriter, value);
    jsonWriter.close();
    return ae_2.create(JSON_MEDIA_TYPE, buffer.NS());
  }
}
