/*
 * Drives the reader's listen button in Robolectric. With no voice model files, it goes through the
 * download dialog and the file downloader, unpacks the voice archive and starts ListenService.
 * With the files present, it starts the service at once. Robolectric only records a started
 * service, so the control tests build ListenService from that recorded intent, and control
 * forwards each later menu tap to it the same way. The assertions read what the shadow application
 * recorded: started services, toasts and broadcasts, which broadcasts counts by action.
 */
package com.gallarex.booker;

import static com.gallarex.booker.ChapterDownloadJobsTest.book;
import static com.gallarex.booker.ChapterDownloadJobsTest.openReader;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.service.ListenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.dialog.DownloadDialog;
import app.download.BookDownloader;
import app.listen.tts.TtsPlayer;
import app.listen.tts.TtsResPaths;

/**
 * The reader's listen button, on the speech SDK's stand-in (it speaks nothing; its licence check refuses).
 */
public class ListenJobsTest extends AppTestSupport {

    @Test
    public void withoutTheVoiceFilesListenDownloadsThemAndThenStarts() {
        // The voice archive's address comes with the app's start-up configuration.
        fetchConfig();
        // Every test here opens chapter index 4 of book b301, so the notification title later
        // compares against that book's name.
        BookContentActivity reader = openReader(book("b301", "长河万里"), 4);
        click(reader.layoutRead.listenBtn);
        // No voice files exist yet, so the listen tap shows a DownloadDialog instead of starting
        // the service.
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        click(dialog.downloadButton);
        // The dialog closes only after runFileDownloader has fetched the archive and the archive
        // has been unpacked. After that, the speech model of LISTEN_TWO_ADV exists, the archive
        // file is gone and ListenService is the next started service.
        runFileDownloader();
        waitFor("the voice files", () -> !dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.progressText.getVisibility());
        assertTrue(new File(new TtsResPaths("LISTEN_TWO_ADV").speechModelFile).exists());
        assertFalse(new File(TtsResPaths.assetsZipPath).exists());
        assertEquals(ListenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkTheVoiceDownloadOnlyToasts() {
        // The network is cut only after the reader has opened, so only the voice download runs
        // without it.
        BookContentActivity reader = openReader(book("b301", "长河万里"), 4);
        networkOff();
        click(reader.layoutRead.listenBtn);
        click(((DownloadDialog) ShadowDialog.getLatestDialog()).downloadButton);
        // The toast shows R.string.networkuseness, and no service start is recorded, so listening
        // never begins without the voice files.
        assertEquals(app().getString(R.string.networkuseness), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void theVoiceArchiveIsUnpackedOnlyInsideTheListeningFolder() throws IOException {
        // The archive is written at the path the downloader unpacks from. One entry's name climbs
        // out of the folder with ../ and one is a plain voice file name, and each entry holds a
        // single byte.
        File zip = new File(TtsResPaths.assetsZipPath);
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"../outside.dat", "bd_etts_text.dat"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }
        // The downloader is a singleton whose downloadItem.path tells UnzipListener which archive
        // to unpack. Calling completed(null) directly acts as if the download had just finished.
        BookDownloader downloader = BookDownloader.getInstance();
        downloader.downloadItem.path = zip.getPath();
        downloader.new UnzipListener().completed(null);
        // The archive is deleted once unpacking ends, so its absence is what the wait watches for.
        // The plain entry must then sit inside TtsResPaths.baseDir, and the ../ entry must not
        // appear in that folder's parent.
        waitFor("the unpacking", () -> !zip.exists());
        assertTrue(new File(TtsResPaths.baseDir, "bd_etts_text.dat").exists());
        assertFalse(new File(new File(TtsResPaths.baseDir).getParentFile(), "outside.dat").exists());

        // An archive cut short in its second voice file: it fails as a download does, and no partial voice files stay.
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(whole)) {
            out.putNextEntry(new ZipEntry("bd_etts_text.dat"));
            out.write(1);
            out.putNextEntry(new ZipEntry("bd_etts_speech_female.dat"));
            // 20000 random bytes from the fixed seed 1 barely compress, so the second entry fills
            // most of the archive. Cutting the file at half its size therefore breaks inside that
            // entry, after the tiny first one.
            byte[] voice = new byte[20000];
            new Random(1).nextBytes(voice);
            out.write(voice);
        }
        // Only the first half of the bytes is written back over the same path, so the listener
        // meets a truncated archive.
        try (FileOutputStream cut = new FileOutputStream(zip)) {
            cut.write(whole.toByteArray(), 0, whole.size() / 2);
        }
        downloader.new UnzipListener().completed(null);
        // A failed unpack removes the whole base folder, including the bd_etts_text.dat left by
        // the first half of this test.
        waitFor("the failed unpacking cleared", () -> !new File(TtsResPaths.baseDir).exists());
    }

    @Test
    public void withTheVoiceFilesListenStartsTheServiceAndItsControlsWork() throws Exception {
        // Empty text and speech model files for LISTEN_TWO_ADV are enough for the listen tap to
        // skip the download dialog.
        TtsResPaths paths = new TtsResPaths("LISTEN_TWO_ADV");
        new FileOutputStream(paths.textModelFile).close();
        new FileOutputStream(paths.speechModelFile).close();
        BookContentActivity reader = openReader(book("b301", "长河万里"), 4);
        // Before any service runs, the tap shows the loading view and hands the current page text
        // to TtsPlayer.text.
        reader.layoutRead.listenBtn.performClick();
        assertEquals(View.VISIBLE, reader.listenLoading.getVisibility());
        assertEquals(reader.pageLoader.getPageText(), TtsPlayer.text);

        // The recorded start request builds and creates the service and gives it start id 1.
        // Forwarded menu taps use id 2 and later requests id 3.
        ServiceController<ListenService> controller = Robolectric.buildService(ListenService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        ListenService service = controller.get();
        // The foreground notification's RemoteViews are inflated into a throwaway FrameLayout so
        // that its title view can be read.
        View shown = shadowOf(service).getLastForegroundNotification().contentView.apply(app(), new FrameLayout(app()));
        assertEquals("长河万里", ((TextView) shown.findViewById(R.id.tv_voice_notifi_title)).getText().toString());
        // Three seconds on the player speaks; the refused licence left the engine unready, which is reported.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, reader.listenLoading.getVisibility());
        // The loop keeps the last LISTEN_FAILED broadcast, and its error extra must equal the
        // latest toast. If no such broadcast exists, failed stays null and the next line throws.
        Intent failed = null;
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            failed = "action.LISTEN_FAILED".equals(intent.getAction()) ? intent : failed;
        }
        assertEquals(failed.getStringExtra(ListenService.KEY_MSG_ERROR), ShadowToast.getTextOfLatestToast());

        // The listen menu's pause button, then the notification's, reach the service and come back to the menu,
        // whose toggle names what a tap does.
        TextView toggle = reader.layoutRead.listenView.pauseText;
        assertEquals("暫停", toggle.getText().toString());
        // One tap pauses: the service's isPause and the menu's playing flag are both true
        // afterwards, and the toggle's label changes.
        control(controller, toggle);
        assertTrue(service.isPause && reader.layoutRead.listenView.playing);
        assertEquals("播放", toggle.getText().toString());
        // FLAG_NO_CREATE returns only the broadcast PendingIntent that the service already
        // registered under request code 111, so send() acts like the notification's button. If
        // none was registered this is null and send() throws.
        PendingIntent.getBroadcast(service, 111, new Intent(ListenService.ACTION_PAUSE_NOTIFI), PendingIntent.FLAG_NO_CREATE).send();
        // The broadcast is delivered on idle and resumes playback, clearing both flags and
        // restoring the first label.
        idle();
        assertFalse(service.isPause || reader.layoutRead.listenView.playing);
        assertEquals("暫停", toggle.getText().toString());

        // Choosing the first female voice swaps the player's resource paths to those of
        // LISTEN_ONE_NOR.
        control(controller, reader.layoutRead.listenView.soundFemaleOneText);
        assertEquals(new TtsResPaths("LISTEN_ONE_NOR").speechModelFile, service.player.resPaths.speechModelFile);
        // One speed-up tap leaves the shared TtsPlayer.speed at 6.
        control(controller, reader.layoutRead.listenView.addSpeedText);
        assertEquals(6, TtsPlayer.speed);
        // The fifteen-minute timer counts as running once its label no longer shows the plain
        // listen_fifteen text.
        control(controller, reader.layoutRead.listenView.timeFifteenText);
        waitFor("the sleep timer", () -> !reader.layoutRead.listenView.timeFifteenText.getText().toString()
                .equals(reader.getString(R.string.listen_fifteen)));

        // Exit releases the player, leaving the field null, and the service stops itself.
        control(controller, reader.layoutRead.listenView.soundExitText);
        assertNull(service.player);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // a voice change that reaches the service after listening ended changes nothing
        ListenService.sendListenUpdate(reader, 1, "LISTEN_ONE_NOR");
        // The late voice update is forwarded as start command 3 to the stopped service, and its
        // player must stay null.
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 3);
        assertNull(service.player);
    }

    @Test
    public void theSleepTimerEndsWithTheService() throws Exception {
        TtsResPaths paths = new TtsResPaths("LISTEN_TWO_ADV");
        new FileOutputStream(paths.textModelFile).close();
        new FileOutputStream(paths.speechModelFile).close();
        BookContentActivity reader = openReader(book("b301", "长河万里"), 4);
        reader.layoutRead.listenBtn.performClick();
        ServiceController<ListenService> controller = Robolectric.buildService(ListenService.class,
                shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // a sleep timer, then the reader's stop: the OS ends the service, and its timer ticks no more
        control(controller, reader.layoutRead.listenView.timeFifteenText);
        // At least one TIMER_REFRESH broadcast shows the timer ticked before the stop.
        waitFor("the sleep timer", () -> broadcasts("action.TIMER_REFRESH") > 0);
        ListenService.stopListen(reader);
        // stopListen only records a start request, which is forwarded as command 3. The controller
        // then destroys the service as the system would.
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 3);
        controller.destroy();
        idle();
        // The count is taken after destroy and idle, then compared after 1.5 seconds of real time
        // and another idle. Any tick still scheduled in that span would raise it.
        int ticks = broadcasts("action.TIMER_REFRESH");
        Thread.sleep(1500);
        idle();
        assertEquals(ticks, broadcasts("action.TIMER_REFRESH"));
    }

    /** How many broadcasts of the action the app has sent so far. */
    private static int broadcasts(String action) {
        int count = 0;
        // getBroadcastIntents keeps every broadcast sent during the test, so this count never
        // shrinks.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            count += action.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /** Taps a control of the listen menu; the OS hands the intent it sends on to the service. */
    private static void control(ServiceController<ListenService> controller, View button) {
        click(button);
        // Every forwarded tap uses start id 2, and idle then lets the service's replies reach the
        // menu.
        controller.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        idle();
    }
}
