/*
 * Holds a listening service. startPlay posts ListenService.finishListen for that service to the
 * main handler with no delay, so it runs on a later loop turn.
 */
package app.service;

import com.gallarex.booker.service.ListenService;

import app.listen.tts.TtsPlayer;
import app.util.AsyncUtils;

public class ListenServiceController implements TtsPlayer.PlayCallback {

    public final ListenService service;

    public ListenServiceController(ListenService service) {
        this.service = service;
    }


	public void startPlay() {
		AsyncUtils.mainHandler.postDelayed(() -> ListenService.finishListen(service), 0L);
	}
}
