/*
 * Drives the two report paths end to end against the test server: the feedback screen opened from
 * the Me page, and the error-report dialog opened from a book's detail screen. Each test records
 * how many reports the server already holds and later reads the entry at that index, so it checks
 * only its own submission. The cache tests write ObjectDiskCache entries under CACHE_REPORT or
 * CACHE_ERROR before building the screen, because the type list is read when the screen starts and
 * comes from that cache when the server is down.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.activity.ReportActivity;
import com.gallarex.booker.beans.ReportDatas;
import com.gallarex.booker.beans.Reports;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.dialog.ReportDialog;
import app.util.ObjectDiskCache;

/**
 * Feedback (ReportActivity from Me) and the error report (ReportDialog from the book detail).
 */
public class ReportJobsTest extends AppTestSupport {

    /**
     * Submit is tried three times on purpose. With no type chosen it must toast report_choose, and
     * with a type but empty text it must toast report_input. Only the third try, with both filled
     * in, is sent and finishes the screen.
     */
    @Test
    public void feedbackFromMeNeedsTypeAndTextThenIsSent() {
        tapMeRow(R.id.me_feedback);
        ReportActivity report = startOpened(ReportActivity.class);
        waitFor("feedback types", () -> report.typesAdapter.getItemCount() == 4);
        assertEquals("內容問題", report.typesAdapter.reports.get(1).desc);
        // Index of the next report the server will record; reading that index later skips reports
        // left by earlier tests.
        int sent = server.reports.size();
        View submit = report.findViewById(R.id.tvSubmit);

        click(submit);
        assertEquals(report.getString(R.string.report_choose), ShadowToast.getTextOfLatestToast());
        tapRow(report.recyclerReport, 1);
        click(submit);
        assertEquals(report.getString(R.string.report_input), ShadowToast.getTextOfLatestToast());
        report.etReport.setText("书架同步太慢");
        click(submit);

        waitFor("report sent", report::isFinishing);
        assertEquals(report.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        JsonObject last = server.reports.get(sent);
        // For this row of the feedback screen the server must receive type 2 and book_id 1, with
        // the typed text under extra.
        assertEquals("2", last.get("type").getAsString());
        assertEquals("1", last.get("book_id").getAsString());
        assertEquals("书架同步太慢", last.get("extra").getAsString());
    }

    /**
     * The detail screen's feedback icon opens a ReportDialog bound to the book shown, so the sent
     * report must carry b101 and chapter 0; a chosen type with no text is still refused with
     * report_input.
     */
    @Test
    public void errorReportFromTheDetailScreenNamesTheBook() {
        IntroductionActivity detail = openDetail("b101");
        click(detail.ivFeedback);
        ReportDialog dialog = (ReportDialog) ShadowDialog.getLatestDialog();
        // The wait is on the first entry having an id rather than on the list size, so it passes
        // only once entries with ids are in the adapter.
        waitFor("error types", () -> dialog.adapter.reports.get(0).id != null);
        assertEquals("章節內容缺失", dialog.adapter.reports.get(0).desc);
        int sent = server.reports.size();

        tapRow(dialog.recyclerView, 0);
        click(dialog.tvConform);
        assertEquals(detail.getString(R.string.report_input), ShadowToast.getTextOfLatestToast());
        dialog.etInput.setText("第二章缺了一段");
        click(dialog.tvConform);

        // A sent report closes the dialog; the toast text is looked up on the detail activity that
        // owns the dialog.
        waitFor("report sent", () -> !dialog.isShowing());
        assertEquals(detail.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        JsonObject last = server.reports.get(sent);
        assertEquals("11", last.get("type").getAsString());
        assertEquals("b101", last.get("book_id").getAsString());
        assertEquals("0", last.get("chapter_id").getAsString());
    }

    /**
     * Two screens are built from the same intent with the server down. With nothing cached, the
     * list stays empty and network_error is shown. With staleTypes cached, its one type appears
     * and can be chosen, but the send fails with report_fail and the screen stays open.
     */
    @Test
    public void withoutTheServerFeedbackUsesTheCachedTypesAndSaysWhatFailed() throws Exception {
        serverDown();
        Intent intent = new Intent(app(), ReportActivity.class).putExtra("KEY_FEED_BACK", true);
        // Writing null under the key keeps types from an earlier test from being picked up.
        cache("CACHE_REPORT", null);
        ReportActivity first = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor("no types toast", () -> first.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, first.typesAdapter.getItemCount());

        cache("CACHE_REPORT", staleTypes());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        waitFor("cached types", () -> report.typesAdapter.getItemCount() == 1);
        tapRow(report.recyclerReport, 0);
        report.etReport.setText("打不开");
        click(report.findViewById(R.id.tvSubmit));
        waitFor("failure toast", () -> report.getString(R.string.report_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(report.isFinishing());
    }

    /**
     * The server is down when the dialog opens, so its types come from CACHE_ERROR. The server is
     * back before sending, so the failure comes from the server refusing stale type 9, and the
     * dialog must stay showing.
     */
    @Test
    public void aReportTheServerRefusesKeepsTheDialogOpen() throws Exception {
        cache("CACHE_ERROR", staleTypes());
        serverDown();
        MainActivity main = startMain().get();
        // Built directly on the main screen rather than opened from a detail screen, with prepare
        // called before show.
        ReportDialog dialog = new ReportDialog(main).prepare("b102", "2", main);
        dialog.show();
        waitFor("cached types", () -> dialog.adapter.reports.size() == 1);

        serverUp();
        tapRow(dialog.recyclerView, 0);
        dialog.etInput.setText("错字");
        click(dialog.tvConform);
        waitFor("failure toast", () -> main.getString(R.string.report_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    /** A type list the server no longer has. */
    private static ReportDatas staleTypes() {
        // A single entry with id 9 and a fixed description, wrapped in ReportDatas.types.
        Reports old = new Reports();
        old.id = "9";
        old.desc = "旧类型";
        ReportDatas datas = new ReportDatas();
        datas.types = Collections.singletonList(old);
        return datas;
    }

    private static void cache(String key, ReportDatas value) {
        // Replaces any earlier value under key; only screens built after this call see it.
        ObjectDiskCache.getInstance(app()).writeObject(key, value);
    }
}
