/*
 * Robolectric tests for the survey screen that MainActivity shows while the survey flag is
 * cleared. They cover answering, the mandatory-field checks, cancelling, refused or failed saves
 * and starting offline. setUp loads "/dashboard.json" into the server, calls lee and clears the
 * skip flag. Most tests then call openSurvey, which fills the activity and questions fields that
 * the other helpers read, so it must run before them. Results are checked through toasts, Global's
 * skip flag, the next started intent and the rows the server stored.
 */
package net.dorsatro.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.time.Duration;

import net.dorsatro.R;
import net.dorsatro.screen.dashboard.DashboardFragment;
import net.dorsatro.screen.home.MainActivity;
import net.dorsatro.screen.survey.SurveyFragment;
import net.dorsatro.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The survey MainActivity shows first while the user's survey is not done. */
public class SurveyTest extends HomeScreens {

    /**
     * Set by openSurvey or by offlineSurveyOnlyWarns; null until one of them runs.
     */
    private MainActivity activity;
    /**
     * The question list, found only after the survey fragment is showing.
     */
    private RecyclerView questions;

    @Before
    public void setUp() throws Exception {
        startServer("/dashboard.json");
        lee();
        // With the flag false, home() lands on SurveyFragment; each test asserts this before doing
        // anything else.
        Global.setSurveySkip(false);
    }

    /**
     * Opens home, checks that the survey shows, then waits until question rows exist, because
     * row() returns null for rows that are not laid out yet.
     */
    private void openSurvey() {
        activity = home();
        assertTrue(screen(activity) instanceof SurveyFragment);
        questions = activity.findViewById(R.id.recyclerView);
        // frames are drawn on the looper's clock
        waitUntil(() -> {
            // Advances the main looper 20 ms per poll so that layout passes run; without this the
            // view holders never appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Waiting for position 1 makes sure that both mandatory questions, at positions 0 and
            // 1, can be reached through row().
            return questions.findViewHolderForAdapterPosition(1) != null;
        });
    }

    /**
     * Returns null for a position that is not currently laid out, so callers must only ask for
     * visible rows.
     */
    private RecyclerView.ViewHolder row(int position) {
        return questions.findViewHolderForAdapterPosition(position);
    }

    /**
     * For fields outside the list, such as the contact fields, which are looked up on the whole
     * activity.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Answers both mandatory questions: the icon4 rating on the first and remarks on the second.
     * It then fills the four contact fields. The submit test reads the icon4 tap back as rating 4,
     * "Satisfied".
     */
    private void answerAll() {
        row(0).itemView.findViewById(R.id.icon4).performClick();
        ((EditText) row(1).itemView.findViewById(R.id.etRemarks)).setText("Faster pickups");
        type(R.id.etName, "Asha");
        type(R.id.etMobile, "9876543210");
        type(R.id.etEmail, "asha@example.com");
        type(R.id.etDesignation, "Manager");
    }

    private Intent nextActivity() {
        // Peeking does not consume the intent, so the wait can poll until the asynchronous save
        // has started the next screen.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Consuming the intent here means a later call waits for a new start rather than returning
        // this one again.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void submittedSurveyIsStoredAndHomeOpens() {
        openSurvey();
        assertEquals("1. How was our service? *", ((TextView) row(0).itemView.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("2. What should we improve? *", ((TextView) row(1).itemView.findViewById(R.id.tvQuestion)).getText().toString());
        answerAll();
        // the optional question 3 is rated too: its rating is kept
        row(2).itemView.findViewById(R.id.icon2).performClick();
        activity.findViewById(R.id.btnSubmit).performClick();

        Intent next = nextActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("Data saved successfully"));
        assertTrue(Global.isSurveySkip());
        // Three rows: the two mandatory answers plus the optional third question, which is stored
        // because it was rated.
        assertEquals(3, server.table("surveyAnswers").size());
        JsonObject first = server.table("surveyAnswers").get(0).getAsJsonObject();
        assertEquals(4, first.get("rating").getAsInt());
        assertEquals("Satisfied", first.get("ratingDescription").getAsString());
        // The typed mobile number is stored as a number, so it must contain digits only.
        assertEquals(9876543210L, first.get("mobileNo").getAsLong());
        assertEquals("Faster pickups", server.table("surveyAnswers").get(1).getAsJsonObject().get("remarks").getAsString());
        JsonObject third = server.table("surveyAnswers").get(2).getAsJsonObject();
        assertEquals("N", third.get("mandatory").getAsString());
        assertEquals(2, third.get("rating").getAsInt());
        assertEquals("Y", server.first("users", u -> "lee".equals(u.get("loginId").getAsString())).get("surveyFlag").getAsString());

        // Relaunching with the started intent shows the dashboard, because the skip flag is now
        // true.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(screen(home) instanceof DashboardFragment);
    }

    @Test
    public void mobileFieldKeepsOnlyTypedDigits() {
        openSurvey();
        EditText mobile = activity.findViewById(R.id.etMobile);
        // Key events dispatched through the activity go to the focused view, so the field must
        // hold focus first.
        mobile.requestFocus();
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("+91 98765 43210".toCharArray())) {
            activity.dispatchKeyEvent(key);
        }
        assertEquals("919876543210", mobile.getText().toString());
    }

    @Test
    public void cancelSkipsToDashboard() {
        openSurvey();
        activity.findViewById(R.id.btnCancel).performClick();
        Intent next = nextActivity();
        assertTrue(Global.isSurveySkip());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(screen(home) instanceof DashboardFragment);
        assertEquals(0, server.table("surveyAnswers").size());
    }

    @Test
    public void incompleteFormIsRefusedAndRefreshClears() {
        openSurvey();
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.error_mandatory_fields), ShadowToast.getTextOfLatestToast());

        // rated, but the remarks-only mandatory question is empty
        row(0).itemView.findViewById(R.id.icon2).performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
        // A count of 2 shows that the second submit was refused too, not just left the first toast
        // on screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.error_mandatory_fields), ShadowToast.getTextOfLatestToast());

        ((EditText) row(1).itemView.findViewById(R.id.etRemarks)).setText("More trucks");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.error_field_required), ((EditText) activity.findViewById(R.id.etName)).getError().toString());
        type(R.id.etName, "Asha");
        activity.findViewById(R.id.btnSubmit).performClick();
        // Once the name is filled, its error is cleared on the next submit and the check moves on
        // to the mobile field.
        assertNull(((EditText) activity.findViewById(R.id.etName)).getError());
        assertEquals(activity.getString(R.string.error_field_required), ((EditText) activity.findViewById(R.id.etMobile)).getError().toString());

        // "98765x" passes the required check but cannot be stored as a number. This gives the
        // generic save error and clears the form, name included, without any request.
        type(R.id.etMobile, "98765x");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Some error occurred while saving data..\n Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.etName)).getText().toString());

        type(R.id.etEmail, "a@b.c");
        // Refresh empties the contact fields; the email typed just before is gone.
        activity.findViewById(R.id.btnRefresh).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.etEmail)).getText().toString());
        assertTrue(server.log().stream().noneMatch(l -> l.contains("surveydata")));
    }

    @Test
    public void refusedOrFailedSave() {
        openSurvey();
        answerAll();
        Global.setUserId("77");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The submit button becomes clickable again only after the reply, so waiting on it makes
        // the toast check see the server's answer.
        waitUntil(() -> activity.findViewById(R.id.btnSubmit).isClickable());
        assertEquals("Unknown user 77", ShadowToast.getTextOfLatestToast());
        assertFalse(Global.isSurveySkip());

        Global.setUserId("41");
        // With user 41 and this token, the save fails but the screen still starts MainActivity, as
        // the next lines assert.
        Global.setToken("Bearer expired");
        activity.findViewById(R.id.btnSubmit).performClick();
        Intent next = nextActivity();
        assertTrue(ShadowToast.showedToast("Some error occurred"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, server.table("surveyAnswers").size());
    }

    @Test
    public void offlineSurveyOnlyWarns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the connectivity check report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = home();
        assertTrue(screen(activity) instanceof SurveyFragment);
        assertEquals(activity.getString(R.string.warn_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(server.log().stream().noneMatch(l -> l.contains("question")));
    }
}
