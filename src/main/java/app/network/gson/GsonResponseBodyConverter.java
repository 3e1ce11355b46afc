/*
 * Parses a response body into a value with the given TypeAdapter, reading the body's characters
 * through a lenient JsonReader.
 */
package app.network.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  public final TypeAdapter<T> adapter;

  public GsonResponseBodyConverter(TypeAdapter<T> adapter) {
    this.adapter = adapter;
  }

  @Override public T convert(ResponseBody value) throws IOException {
    try {
      JsonReader jsonReader = new JsonReader(value.charStream());
      jsonReader.setLenient(true);
      T result = adapter.read(jsonReader);
      return result;
    } finally {
      value.close();
    }
  }
}
