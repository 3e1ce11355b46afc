/*
 * Two tests of the book detail screen against the server's data. For a book it serves, they check
 * every field shown and the screens that the tag and read buttons open. For an unavailable book,
 * they check that the maintenance panel replaces the details and that its buttons start nothing.
 */
package com.gallarex.booker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.LabelActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.helper.AppUtils;

/** The book detail screen, from IntroductionActivity.start. */
public class BookDetailJobsTest extends AppTestSupport {

    @Test
    public void detailShowsTheBookAndLeadsToItsTagsAndTheReader() {
        IntroductionActivity a = openDetail("b101");
        assertEquals("青雲劍歌", a.tvBookTitle.getText().toString());
        assertEquals(a.getString(R.string.detail_author, "林遠舟"), a.tvAuthor.getText().toString());
        assertEquals(a.getString(R.string.nan_zhujue), a.tvZhuJue.getText().toString());
        // isFinish 1: a finished book
        assertEquals(a.getString(R.string.wan_jie), a.tvLianZai.getText().toString());
        assertEquals("東方玄幻", a.tvSubCate.getText().toString());
        assertEquals("285000", a.tvReadPeople.getText().toString());
        assertEquals("9.8", a.tvRatingScore.getText().toString());
        assertEquals("第三章 下山", a.tvLastCha.getText().toString());
        assertFalse(a.tvUpdateTime.getText().toString().isEmpty());
        assertTrue(a.tvBookIntro.getText().toString().startsWith("山村少年陸青"));
        // The word count is compared with the server's own data for the book rather than with a
        // fixed number.
        assertEquals(String.valueOf(server.data.book("b101").wordSum()), a.tvWordsCount.getText().toString());
        assertEquals(2, a.cateTags.getChildCount());
        assertEquals(View.GONE, a.loadingLayout.getVisibility());

        // The second tag chip is tapped, and the label screen must get that tag and a sex value of
        // 0, not the -1 default used when the extra is missing.
        click(a.cateTags.getChildAt(1));
        Intent label = opened();
        assertEquals(LabelActivity.class.getName(), label.getComponent().getClassName());
        assertEquals("熱血", label.getStringExtra("KEY_CATE"));
        assertEquals(0, label.getIntExtra("KEY_SEX", -1));

        click(a.beginRead);
        assertEquals(BookContentActivity.class.getName(), opened().getComponent().getClassName());
        // Starting to read also sets hasLookBefore on the loaded book.
        assertTrue(a.selfBook.hasLookBefore);
    }

    @Test
    public void anUnavailableBookShowsTheMaintenancePanelAndItsButtonsDoNothing() {
        IntroductionActivity a = openDetail("b999");
        assertEquals(View.VISIBLE, a.weihuLayout.getVisibility());
        assertEquals(a.getString(R.string.weihuzhong), a.tvBookKeeping.getText().toString());
        assertEquals(View.INVISIBLE, a.detailLayout.getVisibility());
        assertEquals(View.INVISIBLE, a.btnLayout.getVisibility());

        // click still requires each button to have a listener; the checks after it show the taps
        // start no screen, show no toast and save no book.
        click(a.addBook);
        click(a.beginRead);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(AppUtils.isBookSaved("b999"));
    }
}
