package app.belbenor;

import com.google.android.gms.ads.AdRequest;

public class KeyConfig {
    public AdRequest configuration;

    /**
     * Each call to addTestDevice passes one fixed string. The result is kept in configuration as well as
     * returned, so calling build() again replaces the stored instance.
     */
    public AdRequest build() {

        configuration = new AdRequest.Builder()
                .addTestDevice("CBA382562E2A00C947C2D6461AFEA748")
                .addTestDevice("58BFB53057AD4F5586C1AE5B1E7AA298")
                .addTestDevice("3416999B490082A8745BADAA6F9802D7")
                .addTestDevice("316DF19FA584290603C33AC64BE2D474")
                .addTestDevice("C653B10E220F6AEF55A02D9AD4502252")
                .addTestDevice("56DC6579FA696DC25603ABAD0F3783BE")
                .addTestDevice("084FF2AD8FA53ED8423D937FB90EC5F8")
                .addTestDevice("7BB8AC5B6860E0C991A5B673083E69F2")
                .addTestDevice("9852A29F05ED8B8DC16FBC122C84855A")
                .build();

        return configuration;
    }
}
