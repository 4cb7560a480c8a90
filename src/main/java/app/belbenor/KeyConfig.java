package app.belbenor;

import e.h.b.a.b.f_2;

public class KeyConfig {
    public f_2 configuration;

    /**
     * Each call to e passes one fixed string. The result is kept in configuration as well as
     * returned, so calling build() again replaces the stored instance.
     */
    public f_2 build() {

        configuration = new f_2.a_2()
                .e("CBA382562E2A00C947C2D6461AFEA748")
                .e("58BFB53057AD4F5586C1AE5B1E7AA298")
                .e("3416999B490082A8745BADAA6F9802D7")
                .e("316DF19FA584290603C33AC64BE2D474")
                .e("C653B10E220F6AEF55A02D9AD4502252")
                .e("56DC6579FA696DC25603ABAD0F3783BE")
                .e("084FF2AD8FA53ED8423D937FB90EC5F8")
                .e("7BB8AC5B6860E0C991A5B673083E69F2")
                .e("9852A29F05ED8B8DC16FBC122C84855A")
                .f();

        return configuration;
    }
}
