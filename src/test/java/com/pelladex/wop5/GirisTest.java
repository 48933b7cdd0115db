/*
 * Tests the login screen: a successful login saving the user to the default shared preferences,
 * input checks before any request, a wrong password, the forgotten-password dialog, and closing
 * the screen while a request runs. The static helpers log in or build the screen for other test
 * classes; girisYap must find the main page started by the login.
 */
package com.pelladex.wop5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GirisTest extends UygulamaTesti {

    /**
     * The app's default shared preferences, where the login state and user fields are stored.
     */
    static SharedPreferences tercihler() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static String uyariBasligi() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Builds a new login screen, fills both fields, presses login and waits for the request to
     * finish.
     */
    static wop_login girisiDene(String mail, String sifre) {
        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        ((EditText) giris.findViewById(R.id.editText_mail)).setText(mail);
        ((EditText) giris.findViewById(R.id.editText_sifre)).setText(sifre);
        giris.findViewById(R.id.girisyap_ral).performClick();
        bekle();
        return giris;
    }

    /** Logs the user in through the login screen and returns the main page it opens. */
    static wop_anasayfa girisYap(String mail, String sifre) {
        girisiDene(mail, sifre);
        return acilan(wop_anasayfa.class);
    }

    private static boolean istekGitti() {
        // A shown ProgressDialog is taken as the sign that a request was started.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) return true;
        return false;
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainPage() {
        wop_login giris = girisiDene("ayse@ornek.example", "ayse12345");

        // A successful login finishes the login screen and starts the main page.
        assertTrue(giris.isFinishing());
        assertEquals(wop_anasayfa.class.getName(), sonrakiIntent().getComponent().getClassName());
        assertTrue(tercihler().getBoolean("login", false));
        assertEquals("1", tercihler().getString("id", null));
        assertEquals("Ayşe", tercihler().getString("Kullanici_adi", null));
        assertEquals("Yılmaz", tercihler().getString("Kullanici_soyadi", null));
        assertEquals("ayse", tercihler().getString("Kullanici_KullaniciAdi", null));
        assertEquals("0532 000 00 01", tercihler().getString("Kullanici_telefon", null));
        // The password itself is not stored.
        assertFalse(tercihler().contains("Kullanici_sifre"));
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        girisiDene("a@b.c", "ayse12345");
        assertEquals("Mail adresinizi kontrol ediniz.", uyariBasligi());
        girisiDene("ayse@ornek.example", "ays");
        assertTrue(uyariBasligi().startsWith("Şifreniz 6 karakterden az olamaz"));
        assertFalse(istekGitti());
    }

    @Test
    public void wrongPasswordSavesNothing() {
        wop_login giris = girisiDene("ayse@ornek.example", "yanlis123");

        assertEquals("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.", uyariBasligi());
        assertFalse(giris.isFinishing());
        assertFalse(tercihler().getBoolean("login", false));
        // A failed login leaves the preferences completely empty.
        assertTrue(tercihler().getAll().isEmpty());
    }

    private static Dialog sifremiUnuttum(String mail) {
        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        giris.findViewById(R.id.sifremiunuttum).performClick();
        Dialog pencere = ShadowDialog.getLatestDialog();
        ((EditText) pencere.findViewById(R.id.sifreunuttummail_edit)).setText(mail);
        pencere.findViewById(R.id.sifremigonder).performClick();
        bekle();
        return pencere;
    }

    @Test
    public void forgottenPasswordSendsTheResetMailToAUser() {
        Dialog pencere = sifremiUnuttum("mehmet@ornek.example");

        // The reset dialog closes, and a result dialog reports that the mail was sent.
        assertFalse(pencere.isShowing());
        assertTrue(metin(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)).startsWith("Şifre Sıfırlama Maili Gönderildi"));
    }

    @Test
    public void closedWhileLoggingInOrSendingTheResetMailLeavesNoWindow() {
        ActivityController<wop_login> c = Robolectric.buildActivity(wop_login.class).setup();
        ((EditText) c.get().findViewById(R.id.editText_mail)).setText("ayse@ornek.example");
        ((EditText) c.get().findViewById(R.id.editText_sifre)).setText("yanlis123");
        istekteKapat(c, c.get().findViewById(R.id.girisyap_ral));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        c = Robolectric.buildActivity(wop_login.class).setup();
        c.get().findViewById(R.id.sifremiunuttum).performClick();
        Dialog pencere = ShadowDialog.getLatestDialog();
        ((EditText) pencere.findViewById(R.id.sifreunuttummail_edit)).setText("kimse@ornek.example");
        istekteKapat(c, pencere.findViewById(R.id.sifremigonder));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgottenPasswordForAnUnknownMailFailsAndCancelCloses() {
        sifremiUnuttum("kimse@ornek.example");
        // An unknown mail gets the same alert title as a failed login.
        assertEquals("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.", uyariBasligi());

        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        giris.findViewById(R.id.sifremiunuttum).performClick();
        Dialog pencere = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without sending anything.
        pencere.findViewById(R.id.iptal).performClick();
        assertFalse(pencere.isShowing());
    }
}
