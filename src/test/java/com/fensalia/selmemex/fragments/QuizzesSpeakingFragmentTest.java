/*
 * Tests the speaking quiz: paging through a category's eight words, marking each one checked or
 * unchecked, the offer to repeat the unchecked ones, a second pass over only those, and keeping
 * page and repeat list across recreation. tap clicks a view on the page the pager shows, then
 * drains the main looper, so page turns and dialogs are in place before the next assert. page gets
 * that fragment from the pager's adapter. assertNoErrors fails on any error-level entry logged
 * under the app's tag.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;

import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.activities.QuizzesSpeakingActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizzesSpeakingFragmentTest {

    @Test
    public void pagesWordsThenRepeatsTheUncheckedOnceAndReturnsToQuizzes() throws Exception {
        QuizzesSpeakingActivity quiz = QuizzesFragmentTest.openQuiz(1, R.id.tv_quizzes_speaking, QuizzesSpeakingActivity.class);
        ViewPager pager = quiz.getViewPager();
        assertEquals(8, pager.getAdapter().getCount());
        // The sound tap comes first. Play before any recording must then toast that no record was
        // found.
        tap(quiz, R.id.iv_quizzes_sound);
        tap(quiz, R.id.iv_quizzes_play);
        assertEquals(quiz.getString(R.string.word_practice_record_not_found), ShadowToast.getTextOfLatestToast());
        tap(quiz, R.id.iv_quizzes_record);
        // Recording runs under a progress dialog. Its positive button ends the recording, and the
        // looper must idle before the dialog is gone.
        ProgressDialog recording = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(recording.isShowing());
        recording.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(recording.isShowing());

        // Pages 2 and 5 are unchecked and the rest are checked. Each mark also turns the page, as
        // the check p == currentItem on every turn shows.
        for (int p = 0; p < 8; p++) {
            assertEquals(p, pager.getCurrentItem());
            tap(quiz, p == 2 || p == 5 ? R.id.iv_quizzes_speaking_uncheck : R.id.iv_quizzes_speaking_check);
        }
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(quiz.getString(R.string.quizzes_speaking_repeat_words), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the repeat finishes this quiz and starts a new one. Its "ids" extra holds the
        // unchecked positions in page order, here {2, 5}.
        assertTrue(quiz.isFinishing());
        Intent repeat = shadowOf(quiz).getNextStartedActivity();
        assertArrayEquals(new int[]{2, 5}, repeat.getIntArrayExtra("ids"));

        // The repeat quiz is built from that intent and pages only the two listed words.
        QuizzesSpeakingActivity again = Robolectric.buildActivity(QuizzesSpeakingActivity.class, repeat).setup().get();
        assertEquals(2, again.getViewPager().getAdapter().getCount());
        tap(again, R.id.iv_quizzes_speaking_uncheck);
        // Unchecking both words again brings the no-more-words alert instead of a second repeat
        // offer, so words are repeated only once.
        tap(again, R.id.iv_quizzes_speaking_uncheck);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(quiz.getString(R.string.quizzes_speaking_there_are_no_more_words),
                shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The closing alert leads back to the quizzes menu, still for category 1.
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(QuizzesActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("category_pos", -1));
        assertNoErrors();
    }

    @Test
    public void checkingAWordAgainTakesItOffTheRepeatList() throws Exception {
        QuizzesSpeakingActivity quiz = QuizzesFragmentTest.openQuiz(0, R.id.tv_quizzes_speaking, QuizzesSpeakingActivity.class);
        // Check on page 0 turns to page 1, and uncheck there turns to page 2. The prev tap goes
        // back to page 1, where checking takes that word off the repeat list.
        tap(quiz, R.id.iv_quizzes_speaking_check);
        tap(quiz, R.id.iv_quizzes_speaking_uncheck);
        tap(quiz, R.id.tv_quizzes_slide_prev);
        assertEquals(1, quiz.getViewPager().getCurrentItem());
        tap(quiz, R.id.iv_quizzes_speaking_check);
        while (quiz.getViewPager().getCurrentItem() < 7) {
            tap(quiz, R.id.tv_quizzes_slide_next);
        }
        // One more next past the last page ends the quiz. With nothing left unchecked, the alert
        // says there are no more words instead of offering a repeat.
        tap(quiz, R.id.tv_quizzes_slide_next);
        assertEquals(quiz.getString(R.string.quizzes_speaking_there_are_no_more_words),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNoErrors();
    }

    @Test
    public void aRecreatedQuizKeepsItsPageAndTheWordsToRepeat() throws Exception {
        QuizzesActivity quizzes = QuizzesFragmentTest.quizzes(1);
        quizzes.findViewById(R.id.tv_quizzes_speaking).performClick();
        ActivityController<QuizzesSpeakingActivity> screen = Robolectric.buildActivity(
                QuizzesSpeakingActivity.class, shadowOf(quizzes).getNextStartedActivity()).setup();
        // Unchecking page 0 and checking page 1 leave the pager on page 2 with word 0 to repeat.
        tap(screen.get(), R.id.iv_quizzes_speaking_uncheck);
        tap(screen.get(), R.id.iv_quizzes_speaking_check);

        // As on a rotation.
        screen.recreate();
        // After recreate, get returns the new activity. The old instance must no longer be used.
        QuizzesSpeakingActivity quiz = screen.get();
        assertEquals(2, quiz.getViewPager().getCurrentItem());
        // A picture on the restored page shows that its content was loaded again, not just its
        // position.
        ImageView picture = page(quiz).getView().findViewById(R.id.iv_quizzes_content);
        assertNotNull(picture.getDrawable());
        // Marking page 3 unchecked on top of the word 0 kept from before recreation gives ids {0,
        // 3}.
        for (int p = 2; p < 8; p++) {
            tap(quiz, p == 3 ? R.id.iv_quizzes_speaking_uncheck : R.id.iv_quizzes_speaking_check);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{0, 3}, shadowOf(quiz).getNextStartedActivity().getIntArrayExtra("ids"));
    }

    /** The page on screen. */
    private static Fragment page(QuizzesSpeakingActivity quiz) {
        ViewPager pager = quiz.getViewPager();
        // Asks the adapter for the item at the current position. The cast assumes the adapter's
        // items are support fragments.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** Taps a view of the page on screen. */
    private static void tap(QuizzesSpeakingActivity quiz, int id) {
        page(quiz).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertNoErrors() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SelmeMex")) {
            // Entries from verbose up to warn pass. The message and throwable are put in the
            // failure text to show what went wrong.
            assertTrue(item.msg + " " + item.throwable, item.type < Log.ERROR);
        }
    }
}
