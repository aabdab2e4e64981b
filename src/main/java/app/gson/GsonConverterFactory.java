package app.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import hs.ae_2;
import hs.ag_2;

import if_.f_2;
import if_.s_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory that uses Gson for JSON conversion.
 */
public final class GsonConverterFactory extends f_2.a_2 {
  public static GsonConverterFactory create() {
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion.
   */
  public static GsonConverterFactory create(Gson gson) {
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override
  public f_2<ag_2, ?> a(Type type, Annotation[] annotations,
      s_2 retrofit) {
    TypeAdapter<?> adapter = gson.a(fb.a_2.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  @Override
  public f_2<?, ae_2> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s_2 retrofit) {
    TypeAdapter<?> adapter = gson.a(fb.a_2.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }
}
