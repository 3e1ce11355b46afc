/*
 * Reads the chapter held in the static text field aloud through the speech synthesizer SDK, one
 * utterance per non-blank line, and keeps a running count of the characters reached. The
 * constructor picks the voice files and uses mixed mode when both model files are readable, online
 * mode otherwise; it then sets the voice parameters and starts the engine. speak splits text into
 * lines and bags and hands the bags to batchSpeak, and resume restarts from the line in
 * currentIndex. The inner listener moves currentIndex and charCount as utterances start and
 * finish, calls the controller back after the last line, and reports errors through the service.
 */
package app.listen.tts;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.service.ListenService;

import app.helper.AppUtils;
import app.reader.prefs.ReadSettings;
import app.service.ListenServiceController;
import app.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TtsPlayer {
    /**
     * Speaking rate sent as text in PARAM_SPEED, both at construction and by loadSpeechModel
     * before every batch; it is static, so all instances share one value.
     */
    public static int speed = 5;

    public static boolean isSpeaking = false;
    /**
     * Voice choice from 0 to 3, which speakerId turns into the engine's speaker id; any other
     * value gets the same id as 2.
     */
    public static int speaker = 2;

    /**
     * Chapter text to read, which callers set before calling speak; speak returns at once when it
     * is null or empty.
     */
    public static String text;

    public Context context;
    public PlayCallback callback;

    /**
     * Every line of text from the last speak, blank ones included, so a line's index equals the
     * utterance id of its bag.
     */
    public static List<String> lines = new ArrayList<>();
    /**
     * Indexes of blank lines other than the first. Each one's length is counted when the spoken
     * line before it finishes speaking.
     */
    public static List<Integer> emptyLineIndexes = new ArrayList<>();
    /**
     * Running total of characters in the lines reached so far. A line counts when it starts
     * speaking, a blank line when the line before it finishes, and a blank first line at split
     * time. speak never resets it.
     */
    public int charCount;
    /**
     * Line index of the utterance last started, parsed from its utterance id in onSpeechStart;
     * resume restarts from it.
     */
    public int currentIndex;

    public ReadSettings config=ReadSettings.getInstance();

    public TtsMode mode = TtsMode.MIX;
    public static boolean isSynthesizing = false;
    /**
     * Set when offline authorization fails; onError reads it when choosing the network message.
     */
    public boolean initFailed;
    /**
     * One bag per non-blank line, holding the cleaned text with the line index as utterance id.
     */
    public List<SpeechSynthesizeBag> bags=new ArrayList<>();
    /**
     * View onto the tail of bags that resume passes to batchSpeak.
     */
    public List<SpeechSynthesizeBag> remainingBags=new ArrayList<>();
    public TtsResPaths resPaths ;
    public SpeechSynthesizer synthesizer;

    public TtsPlayer(Context context){
        this.context=context;

        String resourceName = "LISTEN_TWO_ADV";
        resPaths = new TtsResPaths(resourceName);
        LoggerProxy.printable(false);

        // Mixed mode needs both model files to be readable. Otherwise the engine runs online only,
        // and the offline authorization and model setup below are skipped.
        boolean hasResources = resourcesReady();

        mode = hasResources ? TtsMode.MIX : TtsMode.ONLINE;
        synthesizer = SpeechSynthesizer.getInstance();

        synthesizer.setContext(this.context);

        synthesizer.setSpeechSynthesizerListener(new TtsListener());

        // App id, API key and secret are read from shared preferences, with fixed defaults when a
        // key is absent.
        synthesizer.setAppId(PrefsHelper.getInstance().preferences.getString("KEY_BD_APPID", "YOUR_BD_APP_ID"));
        synthesizer.setApiKey(PrefsHelper.getInstance().preferences.getString("KEY_BD_APPKEY", "YOUR_BD_API_KEY"), PrefsHelper.getInstance().preferences.getString("KEY_BD_APP_SECRET", "YOUR_BD_SECRET_KEY"));

        if (hasResources) {
            AuthInfo authInfo = synthesizer.auth(mode);
            if (authInfo.isSuccess()) {
                initFailed = false;

            } else {
                authInfo.getTtsError().getDetailMessage();
                initFailed = true;

            }

            // Offline engine is only set up when authorization succeeded
            if (initFailed) {
                // When authorization fails, the constructor returns here, before any voice
                // parameter is set and before initTts runs.
                return;
            }

            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, resPaths.textModelFile);
            synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, resPaths.speechModelFile);
        }

        // Volume and pitch are fixed at 9 and 5. Speaker and speed come from the static fields and
        // are set again before each batch.
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speakerId());
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed+"");
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);

        synthesizer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        synthesizer.initTts(this.mode);


    }


    public void speak(){

        if (TextUtils.isEmpty(text)) return;

        isSpeaking=true;
        // Clearing bags, lines and emptyLineIndexes keeps the indices of an earlier chapter from
        // mixing with this one; charCount is left as it is.
        currentIndex=0;

        bags.clear();
        lines.clear();
        emptyLineIndexes.clear();

        String[] split = text.split("\n");
        for(int i = 0; i < split.length; i++)
        {
            String chapterString = split[i];

            lines.add( chapterString );

            if (chapterString!=null){
                String str="";
                // The listed ASCII and full-width symbols are removed before the blank test, so a
                // line made only of such marks, such as "……", counts as blank and gets no bag.
                String symbolRegEx = "[`~@#$%^&*()|{}\\[\\].<>/~@#￥%……&*（）——|{}【】]";
                Pattern symbols = Pattern.compile(symbolRegEx);
                str = symbols.matcher(chapterString).replaceAll("");
                str = str.trim();

                //去除空格
                String regEx = "\\s*|\t|\r|\n";
                Pattern p = Pattern.compile(regEx);
                // All whitespace is removed, not just the ends, so the text handed to the engine
                // has no spaces left, even between English words.
                str = p.matcher(str).replaceAll("");

                if( TextUtils.isEmpty(str)  )
                {
                    // A blank first line is counted at once, because no earlier line finishes to
                    // count it; later blank lines are counted in onSpeechFinish.
                    if(i==0)
                        charCount += chapterString.length();
                    else
                        emptyLineIndexes.add(i);
                    continue;
                }
                SpeechSynthesizeBag speechSynthesizerBag=new SpeechSynthesizeBag();
                speechSynthesizerBag.setText(str);
                // The utterance id is the line index, which onSpeechStart, onSpeechFinish and
                // resume parse back into a position in lines.
                speechSynthesizerBag.setUtteranceId(i+"");
                bags.add(speechSynthesizerBag);
            }
        }

        // With nothing speakable, control goes back to the controller through startPlay. The
        // callback must be a ListenServiceController or the cast throws.
        if (!hasSpeakableText(text)) {
            if(callback!=null) {
                ((ListenServiceController) callback).startPlay();
            }
            return;
        }

        // Speaker and speed are applied again before each batch, so changes to the static fields
        // since the last call take effect.
        loadSpeechModel();
        synthesizer.batchSpeak(bags);

    }

    /**
     * Returns true when the text holds at least one ASCII letter or one character from U+4E00 to
     * U+9FA5. For example, "123!" returns false and "a1" returns true.
     */
    public final boolean hasSpeakableText(String chapterText) {
        if (chapterText.matches(".*[a-zA-Z].*")) return true;      //英文
        if (chapterText.matches("[\\u4e00-\\u9fa5]")) return true;      //汉字
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(chapterText);
        if (m.find()) return true;
        return false;
    }


    public void resume(){
        isSpeaking=true;
        // The line at currentIndex was already counted when it started, and onSpeechStart counts
        // it again when it restarts, so its length is taken off first. lines must hold that index,
        // so speak must have run before.
        int lineLength= lines.get(currentIndex).length();
        charCount-=lineLength;
        // currentIndex is a line index; blank lines have no bag, so the bags start at the first one
        // whose utterance id is not before it.
        int bagIndex = 0;
        while (bagIndex < bags.size() && Integer.parseInt(bags.get(bagIndex).getUtteranceId()) < currentIndex) {
            bagIndex++;
        }
        remainingBags=bags.subList(bagIndex,bags.size());
        if (!hasSpeakableText(text)) {
            if(callback!=null) {
                ((ListenServiceController) callback).startPlay();
            }
            return;
        }
        loadSpeechModel();
        synthesizer.batchSpeak(remainingBags);


    }
    /**
     * Maps speaker to the engine's id: 0 gives "1", 1 gives "0", 2 gives "3", 3 gives "4", and any
     * other value gives "3".
     */
    public final String speakerId() {
        String speakerIdStr;
        switch (speaker) {
            case 0:
                speakerIdStr = "1";
                break;
            case 1:
                speakerIdStr = "0";
                break;
            case 3:
                speakerIdStr = "4";
                break;
            case 2:
                speakerIdStr = "3";
                break;
            default:
                speakerIdStr = "3";
                break;
        }
        return speakerIdStr;
    }
    /**
     * Checks that each model file can be read, not only that it exists; the first unreadable file
     * ends the check with false.
     */
    public final boolean resourcesReady() {
        String[] paths = new String[] {resPaths.textModelFile, resPaths.speechModelFile};
        for (String path : paths) {
            File file = new File(path);
            if (!file.canRead()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Clears isSpeaking and sets the voice key flag in the read settings, then stops the engine
     * and pauses it.
     */
    public void stopPlayback(){
        isSpeaking=false;
        config.setVoiceKeyTurn(true);
        synthesizer.stop();
        synthesizer.pause();
    }

    /**
     * Listener that the constructor registers on the synthesizer; its callbacks update the outer
     * player's fields and the static state.
     */
    public class TtsListener implements SpeechSynthesizerListener{

        @Override
        public void onSynthesizeStart(String utteranceId) {
            // Nothing in the listener clears this flag; only stopSynthesis sets it back to false,
            // and onError reads it.
            isSynthesizing = true;
        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audio, int start, int length) {

        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {

        }

        @Override
        public void onSpeechStart(String utteranceId) {
            try
            {
                // A non-numeric id or a failure in the service call is caught and ignored.
                currentIndex = Integer.parseInt(utteranceId);
                if( currentIndex >= 0 && currentIndex < lines.size() )
                    charCount += lines.get(currentIndex).length();
                if(callback!=null ){
                    // An id outside lines leaves charCount unchanged; the count plus one is then
                    // passed to the service.
                    ListenService.changeGraph(((ListenServiceController) callback).service, charCount+1);
                }
            }
            catch(Exception e)
            {
            }

        }

        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {

        }

        /**
         * Blank lines never get an utterance, so those right after this line are counted here.
         * The end is signalled when the finished id equals the last bag's id.
         */
        @Override
        public void onSpeechFinish(String utteranceId) {
            try
            {
                int id = Integer.parseInt(utteranceId) + 1;
                while( emptyLineIndexes.contains(id ) )
                {
                    if( id >= 0 && id < lines.size())
                        charCount+= lines.get( id  ).length();
                    emptyLineIndexes.remove(Integer.valueOf( id ) );
                    id++;
                }
                // Control goes back to the controller through startPlay only when the finished
                // line is the chapter's last bag. This also holds after resume, whose bags end at
                // the same place.
                int lastBagId = Integer.parseInt(bags.get(bags.size()-1).getUtteranceId());
                if( Integer.parseInt(utteranceId) == lastBagId ){
                    if( callback != null )
                        ((ListenServiceController) callback).startPlay();
                }
            }
            catch(Exception e)
            {
                    e.getMessage();
            }
        }

        @Override
        public void onError(String utteranceId, SpeechError speechError) {
            try {
                String errorText = "onError words "+ utteranceId+" " + speechError.toString();
                String message;
                // The network message is chosen only when there is no connection, offline
                // authorization failed and no synthesis has started. Without a callback, the first
                // branch is skipped and the second returns.
                if (!AppUtils.isNetworkConnected() && initFailed && !isSynthesizing && callback != null) {
                    JiSuApplication.getStringById(R.string.listen_failed);
                    message = JiSuApplication.getStringById(R.string.net_first);
                } else {
                    if (callback == null) return;
                    JiSuApplication.getStringById(R.string.listen_failed);
                    message = speechError.description;
                }
                // The message goes both to the service's failure report and to a toast; any
                // exception along the way is ignored.
                ListenService service = ((ListenServiceController) callback).service;
                ListenService.reportFailure(service, message);
                AppUtils.showToast(message);
            } catch(Exception e)
            {
            }

        }
    }

    /**
     * Sets the speaker from speakerId, loads the speech model file of the chosen voice and sets
     * the current static speed.
     */
    public void loadSpeechModel(){
        String speakerId = speakerId();
        String speed = String.valueOf(TtsPlayer.speed);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, speakerId);
        synthesizer.loadModel(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, resPaths.speechModelFile);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed);
    }

    /**
     * Stops the engine and clears isSynthesizing, which lets onError choose the network message
     * again.
     */
    public void stopSynthesis(){
        synthesizer.stop();
        isSynthesizing = false;
    }

    /**
     * Marker type for the callback field; every use casts it to ListenServiceController.
     */
    public interface PlayCallback{

    }
}
