/*
 * Checks the app's GsonConverterFactory through Retrofit. One test writes a bean into a request
 * body and reads it back; the other checks that a body with content after its first JSON value is
 * rejected. reader is built once from the factory's default Gson and shared by both tests.
 */
package app.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import java.io.IOException;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Converter;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {

    static class Score {
        String name;
        int points;
    }

    /**
     * Retrofit.Builder requires a base URL; no request is ever sent.
     */
    private final Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory.create()).build();
    private final Converter<ResponseBody, Score> reader =
            retrofit.responseBodyConverter(Score.class, new Annotation[0]);

    private static ResponseBody json(String text) {
        return ResponseBody.create(MediaType.parse("application/json"), text);
    }

    @Test
    public void beanGoesToJsonAndBack() throws Exception {
        Score score = new Score();
        score.name = "ann";
        score.points = 42;
        Converter<Score, RequestBody> writer =
                retrofit.requestBodyConverter(Score.class, new Annotation[0], new Annotation[0]);
        RequestBody body = writer.convert(score);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        String text = buffer.readUtf8();
        // Fields are written in declaration order, name before points.
        assertEquals("{\"name\":\"ann\",\"points\":42}", text);
        // The converter marks the body as JSON encoded in UTF-8.
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());

        Score back = reader.convert(json(text));
        assertEquals("ann", back.name);
        assertEquals(42, back.points);
    }

    // A strict reader rejects a second value itself; a lenient one reads it, and the converter refuses it.
    @Test
    public void trailingContentFails() {
        Converter<ResponseBody, ?> lenient = GsonConverterFactory.create(new GsonBuilder().setLenient().create())
                .responseBodyConverter(Score.class, new Annotation[0], retrofit);
        // With lenient Gson the extra value parses, and the converter then throws JsonIOException
        // itself.
        assertThrows(JsonIOException.class, () -> lenient.convert(json("{\"points\":1} {}")));
        // Strict parsing fails with MalformedJsonException, which is an IOException, so only the
        // wider type is asserted.
        assertThrows(IOException.class, () -> reader.convert(json("{\"points\":1} {}")));
    }
}
