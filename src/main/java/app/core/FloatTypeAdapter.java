/*
 * Gson type adapter that reads and writes JSON numbers as float, passing JSON null through in both
 * directions.
 */
package app.core;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonToken;
import com.google.gson.TypeAdapter;
import java.io.IOException;

class FloatTypeAdapter extends TypeAdapter<Number> {
  @Override
  public final Number read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    // Reads a double and narrows it, so precision beyond float is lost.
    return (float) in.nextDouble();
  }

  @Override
  public final void write(JsonWriter out, Number n) throws IOException {
    if (n == null) {
      out.nullValue();
      return;
    }
    float f = n.floatValue();
    JsonNumbers.checkValidFloatingPoint(f);
    // A Float is written as is; any other Number, such as a Double 2.5, is written as its float
    // value.
    out.value(n instanceof Float ? n : (float) f);
  }
}
