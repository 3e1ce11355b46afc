package d.a.a.x;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class g_2 {

    /**
     * Case numbers in a follow this key order, so reordering it remaps the fields.
     */
    public static JsonReader.a a_4 = JsonReader.a.a("nm", "p", "s", "hd", "d");

    public static d.a.a.v.j.a a(JsonReader reader, d.a.a.f_2 composition, int defaultDirection) throws IOException {
        String name = null;
        d.a.a.v.i.m<PointF, PointF> position = null;
        d.a.a.v.i.f_2 size = null;
        boolean hidden = false;
        // Direction 3 means reversed. An explicit "d" key overrides the default passed in.
        boolean reversed = defaultDirection == 3;
        while (reader.e()) {
            switch (reader.a(a_4)) {
                case 0:
                    name = reader.j();
                    break;
                case 1:
                    position = c_2.b(reader, composition);
                    break;
                case 2:
                    size = f_2.d(reader, composition);
                    break;
                case 3:
                    hidden = reader.f();
                    break;
                case 4:
                    reversed = reader.h() == 3;
                    break;
                default:
                    reader.k();
                    reader.l();
                    break;
            }
        }
        return new d.a.a.v.j.a(name, position, size, reversed, hidden);
    }
}
