package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LabelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ReportDialog;
import app.helper.AppUtils;

/** J9: the book detail screen, from IntroductionActivity.start. */
public class BookDetailJobsTest extends AppTestSupport {

    static IntroductionActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroductionActivity.class)
                .putExtra("EXTRA_BOOK_ID", id).putExtra("EXTRA_BOOK_NAME", id);
        return Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
    }

    /** A tap as the user makes it; the main looper then runs (the app's click debouncing re-arms there). */
    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailShowsTheBookAndLeadsToItsTagsTheReaderAndTheReport() {
        IntroductionActivity a = open("b101");
        waitFor("the book's info", () -> a.selfBook != null);
        assertEquals("青云剑歌", a.tvBookTitle.getText().toString());
        assertEquals(a.getString(R.string.detail_author, "林远舟"), a.tvAuthor.getText().toString());
        assertEquals(a.getString(R.string.nan_zhujue), a.tvZhuJue.getText().toString());
        assertEquals(a.getString(R.string.lian_zai), a.tvLianZai.getText().toString());
        assertEquals("东方玄幻", a.tvSubCate.getText().toString());
        assertEquals("285000", a.tvReadPeople.getText().toString());
        assertEquals("9.8", a.tvRatingScore.getText().toString());
        assertEquals("第三章 下山", a.tvLastCha.getText().toString());
        assertFalse(a.tvUpdateTime.getText().toString().isEmpty());
        assertTrue(a.tvBookIntro.getText().toString().startsWith("山村少年陆青"));
        assertEquals(String.valueOf(server.data.book("b101").wordSum()), a.tvWordsCount.getText().toString());
        assertEquals(2, a.cateTags.getChildCount());
        assertEquals(View.GONE, a.loadingLayout.getVisibility());

        a.cateTags.getChildAt(1).performClick();
        Intent label = shadowOf(a).getNextStartedActivity();
        assertEquals(LabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("热血", label.getStringExtra("KEY_CATE"));
        assertEquals(0, label.getIntExtra("KEY_SEX", -1));

        tap(a.beginRead);
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(BookContentActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(a.selfBook.hasLookBefore);

        tap(a.ivFeedback);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReportDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnavailableBookShowsTheMaintenancePanelAndItsButtonsDoNothing() {
        IntroductionActivity a = open("b999");
        waitFor("the answer", () -> a.weihuLayout.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.weihuzhong), a.tvBookKeeping.getText().toString());
        assertEquals(View.INVISIBLE, a.detailLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.btnLayout.getVisibility());

        tap(a.addBook);
        tap(a.beginRead);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(AppUtils.isBookSaved("b999"));
    }
}
