package d.a.a.x;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class g0 {

    /**
     * Key order defines the case numbers in a: "nm"=0, "ind"=1, "ks"=2, "hd"=3.
     */
    public static JsonReader.a a_4 = JsonReader.a.a("nm", "ind", "ks", "hd");

    public static d.a.a.v.j.k a(JsonReader reader, d.a.a.f_2 composition) throws IOException {
        int index = 0;
        String name = null;
        d.a.a.v.i.h_2 anims = null;
        boolean hidden = false;
        // Unknown keys are skipped. Absent keys leave index 0, hidden false, and name and anims
        // null.
        while (reader.e()) {
            switch (reader.a(a_4)) {
                case 0:
                    name = reader.j();
                    break;
                case 1:
                    index = reader.h();
                    break;
                case 2:
                    anims = new d.a.a.v.i.h_2(t.a(reader, composition, d.a.a.y.g_2.a(), d0.a_4));
                    break;
                case 3:
                    hidden = reader.f();
                    break;
                default:
                    reader.l();
            }
        }

        d.a.a.v.j.k result = new d.a.a.v.j.k(name, index, anims, hidden);
        return result;
    }
}
