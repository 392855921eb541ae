/*
 * Checks the contact tab and the forms it leads to: the call confirmation, the screens and browser
 * pages its buttons open, and that the mail, feedback and trip inquiry forms post their fields to
 * StubServer. Sent mail is read back from StubServer.OUTBOX, so each form test fills the four
 * shared fields with fill, clicks Send, waits with idleUntil for the form to close or toast, and
 * then looks for the expected body text.
 */
package no.welvimex.android.gofootie.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class ContactAndFormsTest extends AppTestCase
{
	/**
	 * Fills the four EditTexts that the mail, feedback and trip forms share, found by id.
	 */
	private static void fill(Activity form, String name, String email, String phone, String message)
	{
		((EditText) form.findViewById(R.id.lblNameInput)).setText(name);
		((EditText) form.findViewById(R.id.lblEmailInput)).setText(email);
		((EditText) form.findViewById(R.id.lblPhoneInput)).setText(phone);
		((EditText) form.findViewById(R.id.lblMessageInput)).setText(message);
	}

	private static String outbox() throws Exception
	{
		// An outbox that doesn't exist yet reads as empty, so contains checks fail instead of
		// throwing.
		return StubServer.OUTBOX.exists() ? Files.readString(StubServer.OUTBOX.toPath(), StandardCharsets.UTF_8) : "";
	}

	@Test
	public void contactCallsAndOpensFormsAndPages()
	{
		Activity_Tab_Contact contact = open(Activity_Tab_Contact.class, null);
		click(contact, R.id.btnCall);
		assertEquals("Ringe?", shadowOf(dialog()).getTitle().toString());
		// The positive button is the one that queues the ACTION_CALL intent checked next.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+4712345678", call.getDataString());

		click(contact, R.id.btnSendMail);
		next(Activity_Sub_Contact_Email.class);
		click(contact, R.id.btnFeedback);
		next(Activity_Sub_Contact_Feedback.class);
		click(contact, R.id.btnAbout);
		Intent about = next(Activity_Sub_Browser.class);
		// The about page's query carries the platform, the package name and the version that Start
		// put into Customizer.
		assertEquals("http://api.appvendor.example/travelagency/gofootie/app_info.php?phonetype=android&app=no.welvimex.android.gofootie.chelsea&version=1.0", about.getStringExtra("url"));
		click(contact, R.id.btnMoreApps);
		// Only the path and query are checked for the more-apps page.
		assertTrue(next(Activity_Sub_Browser.class).getStringExtra("url").contains("/more_apps.php?phonetype=android&app=no.welvimex.android.gofootie.chelsea&version=1.0"));
		assertBackAsksThenQuits(contact);
	}

	@Test
	public void browserLoadsItsUrl()
	{
		Activity_Sub_Browser browser = open(Activity_Sub_Browser.class, new Intent().putExtra("url", "http://api.appvendor.example/x.php"));
		// The WebView shadow records the last address passed to loadUrl, showing the extra reached
		// the view.
		assertEquals("http://api.appvendor.example/x.php", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void mailFormPostsTheBodyToTheMailerAndCloses() throws Exception
	{
		Activity_Sub_Contact_Email form = open(Activity_Sub_Contact_Email.class, null);
		fill(form, "Ola", "ola@example.no", "12345678", "Hei");
		click(form, R.id.btnSend);

		// Sending runs in the background and the form closes only once it succeeds, so waiting for
		// isFinishing waits for the post.
		idleUntil(form::isFinishing);
		assertEquals("Foresp\u00f8rsel sendt.", ShadowToast.getTextOfLatestToast());
		// The body follows the Reply-To and Subject headers with the form's info line, then one
		// "Label: value" line per field, each ending in a newline.
		assertTrue(outbox().contains("Reply-To: ola@example.no\nSubject: Henvendelse fra Android app\n\nInfo: Send oss en e-post\nNavn: Ola\nEpost: ola@example.no\nTelefon: 12345678\nKommentar: Hei\n"));
		// No log message may contain the entered e-mail address.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("ola@example.no"));
	}

	@Test
	public void feedbackFormKeepsItsFieldsWhenThePostFails() throws Exception
	{
		// With the server stopped, the post fails.
		StubServer.stop();
		Activity_Sub_Contact_Feedback form = open(Activity_Sub_Contact_Feedback.class, null);
		fill(form, "Kari", "kari@example.no", "87654321", "Bra app");
		click(form, R.id.btnSend);

		// On failure a toast is shown instead of closing, so the wait is for the toast.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Foresp\u00f8rselen ble ikke sendt. Pr\u00f8v igjen senere.", ShadowToast.getTextOfLatestToast());
		// The form stays open with the typed text kept, and nothing reached the outbox.
		assertFalse(form.isFinishing());
		assertEquals("Bra app", text(form, R.id.lblMessageInput));
		assertFalse(outbox().contains("Bra app"));
	}

	@Test
	public void tripInquiryMailsTheMatchDatesAndTravellers() throws Exception
	{
		// Id 4 picks the match whose teams and date fill the header sentence.
		Activity_Sub_Contact_Trip form = open(Activity_Sub_Contact_Trip.class, new Intent().putExtra("id", 4));
		assertEquals("Jeg \u00f8nsker tilbud p\u00e5 Premier League-kampen mellom Riverside United og Chelsea Saturday 23. January.", text(form, R.id.lblHeader));

		// DatePickerDialog.updateDate takes a zero-based month, so month 0 shows as 01 in the
		// dd.MM.yyyy field.
		click(form, R.id.btnFromDate);
		((DatePickerDialog) dialog()).updateDate(2027, 0, 22);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		click(form, R.id.btnToDate);
		((DatePickerDialog) dialog()).updateDate(2027, 0, 24);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		click(form, R.id.btnAdults);
		// Picker positions count from one traveller: position 1 gives 2 adults and position 2
		// gives 3 children, as the mailed body confirms.
		shadowOf(dialog()).clickOnItem(1);
		click(form, R.id.btnChildren);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("22.01.2027", text(form, R.id.lblFromDateValue));
		assertEquals("2", text(form, R.id.lblAdultsValue));

		fill(form, "Ola", "ola@example.no", "12345678", "Fire seter sammen");
		click(form, R.id.btnSend);
		idleUntil(form::isFinishing);
		// The inquiry body puts the date and traveller lines between the contact fields and the
		// comment.
		assertTrue(outbox().contains("Navn: Ola\nEpost: ola@example.no\nTelefon: 12345678\nFra dato: 22.01.2027\nTil dato: 24.01.2027\nAntall voksne: 2\nAntall barn: 3\nKommentar: Fire seter sammen\n"));
	}
}
