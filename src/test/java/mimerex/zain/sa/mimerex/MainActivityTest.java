/*
 * Drives MainActivity under Robolectric, with the in-memory Firebase and tooltip classes under
 * stubs, through scoring, input checks, focus, dialogs, saved state, notification links and the
 * remote version check. Each test starts a fresh activity with launch and acts through small
 * helpers: play types and registers a round, answer clicks a button on the latest dialog, and
 * score reads back what the list and totals show. Because the in-memory database answers listeners
 * inside the call, read returns at once, and a value set in a test reaches the activity's
 * listeners before the next line.
 */
package mimerex.zain.sa.mimerex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup runs the activity through create, start and resume. idle then runs main-looper tasks
     * that are already due, so work the activity posts while starting has happened; tasks posted
     * with a delay still wait for idleFor.
     */
    private static MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static MainActivity launch() {
        return launch(null);
    }

    private static TextView view(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets any work the click posted finish before the caller checks the
     * screen or a dialog.
     */
    private static void play(MainActivity activity, String us, String them) {
        view(activity, R.id.us_current).setText(us);
        view(activity, R.id.them_current).setText(them);
        activity.findViewById(R.id.register).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The rounds that the list shows, "us:them" each, then the totals. */
    private static String score(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.us_list);
        StringBuilder score = new StringBuilder();
        // Only rows the RecyclerView has laid out are counted, which covers every round in these
        // short games.
        for (int i = 0; i < list.getChildCount(); i++) {
            score.append(text(list.getChildAt(i), R.id.us_value)).append(':')
                    .append(text(list.getChildAt(i), R.id.them_value)).append(' ');
        }
        // Rounds 16:10 and 5:26 give "16:10 5:26 = 21:36"; with no rounds the result is just "=
        // 0:0".
        return score + "= " + view(activity, R.id.us_sum).getText() + ":" + view(activity, R.id.them_sum).getText();
    }

    private static AlertDialog answer(int button) {
        // With no dialog shown this is null, and the next line throws; the dialog is returned so
        // callers can check its title or state after the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static Object read(String path) {
        // The one-element array lets the anonymous listener hand back a value, since a captured
        // local can't be reassigned. It is filled only because the in-memory database calls
        // onDataChange before addValueEventListener returns.
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    @Test
    public void launchShowsTheMainScreenWithItsTooltip() {
        MainActivity activity = launch();
        assertEquals("لنا", view(activity, R.id.us).getText().toString());
        assertEquals("= 0:0", score(activity));
        // The activity must have wrapped its base context with ViewPump.
        assertTrue(activity.getBaseContext() instanceof ViewPumpContextWrapper);

        // Moving the clock 300 ms runs the delayed tasks due by then, when the tooltip must be
        // showing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("عدل الأسم", ((TextView) tooltip.getContentView()).getText().toString());
        int[] popup = new int[2];
        int[] them = new int[2];
        tooltip.getContentView().getLocationOnScreen(popup);
        view(activity, R.id.them).getLocationOnScreen(them);
        // The popup's left edge must sit at them's right edge: with them at x 40 and 100 px wide,
        // the popup is at x 140.
        assertEquals(them[0] + view(activity, R.id.them).getWidth(), popup[0]);
        // Within another 5000 ms the tooltip must have closed by itself, with no tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(tooltip.isShowing());
    }

    @Test
    public void registerAddsTheRoundAndRecomputesTheTotals() {
        MainActivity activity = launch();
        play(activity, "16", "10");
        view(activity, R.id.us_current).setText("5");
        view(activity, R.id.them_current).setText("26");
        // The second round is registered with the keyboard's Done action on us_current instead of
        // the button. The totals then add up as 16 + 5 = 21 and 10 + 26 = 36.
        view(activity, R.id.us_current).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(getMainLooper()).idle();
        assertEquals("16:10 5:26 = 21:36", score(activity));
        // After registering, the entry is cleared and focus has moved to them_current.
        assertEquals("", view(activity, R.id.us_current).getText().toString());
        assertTrue(view(activity, R.id.them_current).isFocused());
    }

    @Test
    public void registerRejectsAnEmptyScoreOrName() {
        MainActivity activity = launch();
        play(activity, "", "10");
        assertEquals("يرجى الإدخال", view(activity, R.id.us_current).getError().toString());
        // A name of only a space must count as empty.
        view(activity, R.id.them).setText(" ");
        play(activity, "10", "10");
        assertEquals("الاسم فارغ", view(activity, R.id.them).getError().toString());
        // Neither rejected attempt may have added a round.
        assertEquals("= 0:0", score(activity));
    }

    @Test
    public void scoreEntryMovesFocus() {
        MainActivity activity = launch();
        // Typing into them_current must not take focus away from us_current.
        view(activity, R.id.them_current).setText("26");
        assertTrue(view(activity, R.id.us_current).isFocused());
        view(activity, R.id.them_current).requestFocus();
        // Next on them_current sends focus back to us_current, ready for the next round.
        view(activity, R.id.them_current).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertTrue(view(activity, R.id.us_current).isFocused());
    }

    @Test
    public void ourWinIsDeclaredLoggedAndEndsTheGame() {
        MainActivity activity = launch();
        play(activity, "100", "20");
        // Our total reaches 100 + 52 = 152 against 20, which must end the game with a win dialog.
        play(activity, "52", "0");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("كفوا فزتوا عليهم", shadowOf(dialog).getTitle().toString().trim());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("لهم"));
        // The score fields, register and undo must all be disabled once the game is over.
        for (int id : new int[]{R.id.us_current, R.id.them_current, R.id.register, R.id.redo}) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The analytics class under stubs logs each event under this tag; the first entry must
        // carry our final total and the signed-in user's uid.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("post_score ") && event.contains(" value=152")
                && event.contains("FirebaseUid=" + uid));

        // After the game ends, tapping our side must open the new-game dialog.
        activity.findViewById(R.id.us_container).performClick();
        assertEquals(activity.getString(R.string.new_game_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The positive button of the win dialog, not of the new-game dialog just opened, is what
        // must reset the game.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("= 0:0", score(activity));
        assertTrue(view(activity, R.id.us_current).isFocused());
        play(activity, "10", "20");
        // A round after the reset counts from zero.
        assertEquals("10:20 = 10:20", score(activity));
    }

    @Test
    public void theirWinNamesUs() {
        MainActivity activity = launch();
        play(activity, "150", "155");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("معليش فازوا عليكم", shadowOf(dialog).getTitle().toString().trim());
        // Their win must end the message with the default text of our label, as checked on launch.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("لنا"));
    }

    @Test
    public void aTieAtTheTargetPlaysOn() {
        MainActivity activity = launch();
        play(activity, "160", "160");
        // A 160:160 tie must bring no dialog and leave register enabled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.findViewById(R.id.register).isEnabled());
    }

    @Test
    public void undoRemovesTheLastRoundUntilNoneIsLeft() {
        MainActivity activity = launch();
        play(activity, "16", "10");
        play(activity, "5", "26");
        activity.findViewById(R.id.redo).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("16:10 = 16:10", score(activity));
        activity.findViewById(R.id.redo).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // The third undo finds no round left, and the score must stay "= 0:0".
        activity.findViewById(R.id.redo).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("= 0:0", score(activity));
    }

    @Test
    public void newGameClearsTheRounds() {
        MainActivity activity = launch();
        play(activity, "16", "10");
        activity.findViewById(R.id.new_sakah).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("= 0:0", score(activity));
        assertTrue(view(activity, R.id.us_current).isFocused());
    }

    @Test
    public void anOpenKeyboardHidesNewGame() {
        MainActivity activity = launch();
        View content = activity.findViewById(android.R.id.content);
        int height = content.getHeight();
        // Halving the content height is how an open keyboard is simulated; the global-layout
        // dispatch makes the activity check the new size.
        content.layout(0, 0, content.getWidth(), height / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, activity.findViewById(R.id.new_sakah).getVisibility());
        content.layout(0, 0, content.getWidth(), height);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_sakah).getVisibility());
    }

    @Test
    public void savedGameIsRestored() {
        MainActivity activity = launch();
        view(activity, R.id.us).setText("الذيب");
        play(activity, "16", "10");
        play(activity, "5", "26");
        Bundle state = new Bundle();
        PersistableBundle persistentState = new PersistableBundle();
        // State is saved from one activity and restored into a second, freshly launched one, as
        // Android does after recreating the activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state, persistentState);

        MainActivity restored = launch();
        InstrumentationRegistry.getInstrumentation().callActivityOnRestoreInstanceState(restored, state, persistentState);
        shadowOf(getMainLooper()).idle();
        assertEquals("الذيب", view(restored, R.id.us).getText().toString());
        assertEquals("16:10 5:26 = 21:36", score(restored));
    }

    @Test
    public void backKeepsTheScores() {
        MainActivity activity = launch();
        play(activity, "16", "10");
        activity.onBackPressed();
        // Back must neither finish the activity nor clear its rounds.
        assertFalse(activity.isFinishing());
        assertEquals("16:10 = 16:10", score(activity));
    }

    @Test
    public void notificationLinkOpensItsUrl() {
        MainActivity activity = launch(new Intent().putExtra("url", "https://example.com/news")
                .putExtra("title", "جديد").putExtra("body", "خبر"));
        // The intent's extras make the activity show a dialog at launch; answering it is what
        // opens the link.
        AlertDialog dialog = answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("جديد", shadowOf(dialog).getTitle().toString());
        assertEquals("خبر", shadowOf(dialog).getMessage().toString());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link must open as a plain view of the URL.
        assertEquals("https://example.com/news", opened.getDataString());
    }

    @Test
    public void noNotificationDialogWithoutUrl() {
        launch(new Intent().putExtra("title", "جديد").putExtra("body", "خبر"));
        // title and body alone, without url, must not bring any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionForcesAnUpdate() {
        // A first activity is created and destroyed so that the test can check it ignores later
        // changes.
        MainActivity gone = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        MainActivity activity = launch();
        DatabaseReference version = FirebaseDatabase.getInstance().getReference("app").child("version");
        // Writing 2 under app/version tells the live activity's listener at once, and the idle
        // lets the update dialog come up.
        version.setValue(2);
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = answer(AlertDialog.BUTTON_NEUTRAL);
        // The update dialog can't be cancelled and stays open after its neutral button, which must
        // open the URL stored at app/android_url.
        assertFalse(shadowOf(dialog).isCancelable());
        // The destroyed activity's forceUpgrade field must still be null after the version change.
        assertNull(gone.forceUpgrade);
        assertTrue(dialog.isShowing());
        assertEquals(read("app/android_url"), shadowOf(activity).getNextStartedActivity().getDataString());
        version.setValue(1);
        // Setting the version back to 1 must close the update dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signInKeepsTheUserAndALaterStartRecordsIt() {
        launch();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertNotNull(user);
        launch();
        // A second launch must keep the same user and not sign in again, and it must record
        // last_played under that user's uid.
        assertSame(user, FirebaseAuth.getInstance().getCurrentUser());
        assertNotNull(read("users/" + user.getUid() + "/last_played"));
    }
}
