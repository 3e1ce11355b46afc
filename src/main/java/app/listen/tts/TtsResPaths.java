/*
 * Builds the paths of the text model and speech model files for a chosen voice, under a listenRes
 * folder in the app's root storage, and creates that folder when it is missing.
 */
package app.listen.tts;

import app.util.sort.AppStorage;

import java.io.File;

public class TtsResPaths {

    public static final String baseDir = AppStorage.rootDir+  File.separator+"listenRes";
    public static final String assetsZipPath = baseDir +  File.separator + "assets.zip";

    public String textModelFile ;

    public String speechModelFile ;

    public TtsResPaths(String resourceName) {
        File dir=new File(baseDir);
        if (!dir.exists()){
            dir.mkdirs();
        }

        selectVoice(resourceName);
    }

    /**
     * Each of the four known names selects its own speech model file, and any other name uses the
     * text model file as the speech model too. The text model file is the same for every voice.
     */
    public void selectVoice(String resourceName) {
        String filename;
        if ("LISTEN_TWO_NOR".equals(resourceName)) {
            filename = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
        } else if ("LISTEN_ONE_NOR".equals(resourceName)) {
            filename = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";


        } else if ("LISTEN_TWO_ADV".equals(resourceName)) {

            filename = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        } else if ("LISTEN_ONE_ADV".equals(resourceName)) {

            filename = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";
        } else {
            filename = "bd_etts_text.dat";
        }

        String textFilename = "bd_etts_text.dat";

        textModelFile = baseDir +File.separator+textFilename;
        speechModelFile = baseDir +File.separator+ filename;
    }
}
