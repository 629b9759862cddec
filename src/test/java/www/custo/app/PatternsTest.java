/*
 * Robolectric tests for the Patterns screen, run against a Backend seeded in signIn before each
 * test and stopped after it. One flow creates a pattern, edits it, picks it from NewBulkMessage
 * through an activity result and deletes it. Other tests cover failed calls while the server is
 * down, a too-short new pattern, and a system pattern opened read-only. The own() helper reads the
 * founder's patterns straight from the server, so the assertions check what was stored and not
 * only what the views show.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class PatternsTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own Backend,
     * which stop() releases afterwards.
     */
    private final Backend b = new Backend();

    @Before
    public void signIn() throws Exception {
        // The founder account is seeded first, then today's date keys are stored, so each test
        // starts with both a session and the date values in preferences.
        b.founder("09120000022", false);
        SmsData.today();
    }

    @After
    public void stop() {
        b.stop();
    }

    private static JSONArray own() throws Exception {
        // Calls custo_gptrn with the session keys and returns its "data" array, which is the
        // founder's own patterns as the server holds them.
        return SmsData.call(Backend.api().custo_gptrn(Backend.nek(), Backend.rnek())).getJSONArray("data");
    }

    private static Patterns open(Intent intent) {
        // setup() runs the activity through create, start and resume; it then waits until the
        // system-pattern list has at least one item. SmsData.count gives -1 while no adapter is
        // set, so the wait also covers a list that has not been bound yet.
        Patterns p = Robolectric.buildActivity(Patterns.class, intent).setup().get();
        Backend.idleUntil(() -> SmsData.count(p.findViewById(R.id.recSystemPattern)) > 0);
        return p;
    }

    @Test
    public void aPatternIsCreatedEditedUsedInANewSmsAndDeleted() throws Exception {
        Patterns patterns = open(new Intent(Backend.context(), Patterns.class));
        patterns.findViewById(R.id.left1).performClick();
        patterns.findViewById(R.id.frameCreatePattern).performClick();
        ((EditText) patterns.findViewById(R.id.editCreatePattern)).setText("یادآوری نوبت شما در سالن");
        patterns.findViewById(R.id.frameCreatePatternBtn).performClick();
        RecyclerView mine = patterns.findViewById(R.id.recyclerPattern);
        // Polls until the server reply fills the own-pattern list with exactly the one new
        // pattern.
        Backend.idleUntil(() -> SmsData.count(mine) == 1);
        // Once the founder has a pattern of their own, the system-pattern list is expected to be
        // hidden.
        assertEquals(View.GONE, patterns.findViewById(R.id.recSystemPattern).getVisibility());

        // Tapping the row opens the edit panel, consPatternSetting; the test waits for that panel
        // to close as the sign that the save finished.
        SmsData.row(mine, 0).performClick();
        ((EditText) patterns.findViewById(R.id.editPattern)).setText("یادآوری نوبت شما در سالن سارا");
        patterns.findViewById(R.id.relEditPatternBtn).performClick();
        Backend.idleUntil(() -> patterns.findViewById(R.id.consPatternSetting).getVisibility() == View.GONE);
        // The edited text must reach the server, not only the list row.
        assertEquals("یادآوری نوبت شما در سالن سارا", own().getJSONObject(0).getString("text"));
        // After the edit reloads the list, the test requires exactly one item decoration on it.
        assertEquals(1, mine.getItemDecorationCount());

        // With "bulk" false, NewBulkMessage opens in its single-recipient mode.
        Intent single = new Intent(Backend.context(), NewBulkMessage.class).putExtra("bulk", false);
        NewBulkMessage screen = Robolectric.buildActivity(NewBulkMessage.class, single).setup().get();
        screen.findViewById(R.id.textPatternsNewBulkMessage).performClick();
        // Robolectric records started activities without launching them, so the test takes the
        // chooser intent and builds the Patterns screen from it.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        Patterns chooser = open(pick);
        Backend.idleUntil(() -> SmsData.count(chooser.findViewById(R.id.recyclerPattern)) == 1);
        SmsData.row(chooser.findViewById(R.id.recyclerPattern), 0).performClick();
        chooser.findViewById(R.id.btnUsePattern).performClick();
        // Completes the startActivityForResult round trip by hand: the chooser's result intent
        // goes back to the screen that asked for it, and that screen must then put the pattern
        // text in its message field.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("یادآوری نوبت شما در سالن سارا",
                ((EditText) screen.findViewById(R.id.edit_bulk_message)).getText().toString());

        // A fresh Patterns screen is opened, so the delete runs against a list loaded again from
        // the server.
        Patterns again = open(new Intent(Backend.context(), Patterns.class));
        Backend.idleUntil(() -> SmsData.count(again.findViewById(R.id.recyclerPattern)) == 1);
        again.findViewById(R.id.left1).performClick();
        SmsData.row(again.findViewById(R.id.recyclerPattern), 0).performClick();
        again.findViewById(R.id.relDeletePatternBtn).performClick();
        // The empty-state text only appears after the delete reply. The list and edit panel must
        // then be gone, and the server must hold no patterns.
        Backend.idleUntil(() -> again.findViewById(R.id.noDataTextPattern).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.recyclerPattern).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.consPatternSetting).getVisibility());
        assertEquals(0, own().length());
    }

    private static void endsWithAMessage(Activity a, int loading) {
        // Waits until the given loading view is hidden, then expects the latest toast to be the
        // generic load-error message.
        Backend.idleUntil(() -> a.findViewById(loading).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
    }

    /**
     * One pattern is created while the server is up, so later steps have a row to edit and delete.
     * The server is then stopped, so the edit, delete and create calls all fail.
     */
    @Test
    public void unreachableServerEndsEachLoadingWithAMessage() throws Exception {
        Patterns patterns = open(new Intent(Backend.context(), Patterns.class));
        patterns.findViewById(R.id.left1).performClick();
        patterns.findViewById(R.id.frameCreatePattern).performClick();
        EditText create = patterns.findViewById(R.id.editCreatePattern);
        create.setText("یادآوری نوبت شما در سالن");
        patterns.findViewById(R.id.frameCreatePatternBtn).performClick();
        RecyclerView mine = patterns.findViewById(R.id.recyclerPattern);
        Backend.idleUntil(() -> SmsData.count(mine) == 1);
        b.stop();

        SmsData.row(mine, 0).performClick();
        patterns.findViewById(R.id.relEditPatternBtn).performClick();
        endsWithAMessage(patterns, R.id.patternChangeStatusBackLoading);
        patterns.findViewById(R.id.relDeletePatternBtn).performClick();
        endsWithAMessage(patterns, R.id.patternChangeStatusBackLoading);
        patterns.findViewById(R.id.frameCreatePattern).performClick();
        create.setText("یادآوری نوبت دوم شما");
        patterns.findViewById(R.id.frameCreatePatternBtn).performClick();
        endsWithAMessage(patterns, R.id.createPatternChangeStatusBackLoading);
        // The fresh screen is built directly instead of through open(). open() waits for system
        // patterns, and with the server down that list would never fill.
        endsWithAMessage(Robolectric.buildActivity(Patterns.class).setup().get(), R.id.gPattern_Loading);
    }

    @Test
    public void aShortNewPatternMarksTheCreateFieldAndIsNotSent() throws Exception {
        Patterns patterns = open(new Intent(Backend.context(), Patterns.class));
        patterns.findViewById(R.id.frameCreatePattern).performClick();
        ((EditText) patterns.findViewById(R.id.editCreatePattern)).setText("ab");
        patterns.findViewById(R.id.frameCreatePatternBtn).performClick();
        assertEquals("پیامتان را کامل بنویسید", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.back_edit_text_err,
                shadowOf(patterns.findViewById(R.id.consCreatePatternText).getBackground()).getCreatedFromResId());
        // The server still has no patterns, which shows the short text was never sent.
        assertEquals(0, own().length());
    }

    @Test
    public void withoutCanUseASystemPatternOpensReadOnlyAndCannotBeUsed() {
        // With canUse false, opening the first system pattern must leave its text field disabled,
        // hide the delete/edit row and disable the use button.
        Patterns patterns = open(new Intent(Backend.context(), Patterns.class).putExtra("canUse", false));
        SmsData.row(patterns.findViewById(R.id.recSystemPattern), 0).performClick();
        assertFalse(patterns.findViewById(R.id.editPattern).isEnabled());
        assertEquals(View.GONE, patterns.findViewById(R.id.deleteEditLinear).getVisibility());
        assertFalse(patterns.findViewById(R.id.btnUsePattern).isEnabled());
    }
}
