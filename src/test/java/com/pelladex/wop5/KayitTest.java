/*
 * Tests the registration screen: a successful sign-up, a second sign-up in the same run, closing
 * while the request is pending, a refused e-mail address and the routes back to login. `kaydol`
 * reaches the form from the login screen, fills every field and picks a gender radio button. It
 * then submits and drains the main looper so that the reply has been handled before the shared
 * preferences are checked through `GirisTest.tercihler`.
 */
package com.pelladex.wop5;

import static com.pelladex.wop5.GirisTest.tercihler;
import static com.pelladex.wop5.GirisTest.uyariBasligi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class KayitTest extends UygulamaTesti {

    /**
     * Login is built directly because it is the entry screen; tapping `uye_ol` must then start
     * `wop_kayit`, which `acilan` asserts.
     */
    private static wop_kayit kayitEkrani() {
        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        giris.findViewById(R.id.uye_ol).performClick();
        return acilan(wop_kayit.class);
    }

    private static void yaz(wop_kayit kayit, int id, String deger) {
        ((EditText) kayit.findViewById(id)).setText(deger);
    }

    /**
     * The surname and password are fixed, and `cinsiyet` is the id of the radio button to click,
     * not a value.
     */
    private static wop_kayit kaydol(String ad, String kullaniciAdi, String mail, int cinsiyet) {
        wop_kayit kayit = kayitEkrani();
        yaz(kayit, R.id.kayit_ad, ad);
        yaz(kayit, R.id.kayit_soyad, "Demir");
        yaz(kayit, R.id.kayit_kadi, kullaniciAdi);
        yaz(kayit, R.id.kayit_email, mail);
        yaz(kayit, R.id.kayit_sifre, "gizli123");
        kayit.findViewById(cinsiyet).performClick();
        kayit.findViewById(R.id.uyeol_btn).performClick();
        // The request's result is posted to the main looper, so without this the checks would see
        // the screen before the reply arrived.
        bekle();
        return kayit;
    }

    @Test
    public void registrationLogsTheNewUserInWithTheChosenGender() {
        wop_kayit kayit = kaydol("Zeynep", "zeynepd", "zeynep@ornek.example", R.id.radioButton2);

        assertTrue(kayit.isFinishing());
        assertEquals(wop_anasayfa.class.getName(), sonrakiIntent().getComponent().getClassName());
        assertTrue(tercihler().getBoolean("login", false));
        assertEquals("zeynep@ornek.example", tercihler().getString("Kullanici_Email", null));
        assertEquals("zeynepd", tercihler().getString("Kullanici_KullaniciAdi", null));
        // `radioButton2` is stored as "1" here, while `radioButton` is stored as "0" in the next
        // test.
        assertEquals("1", tercihler().getString("Cinsiyet", null));
        // The password is not kept on the device.
        assertFalse(tercihler().contains("Kullanici_sifre"));
    }

    @Test
    public void aSecondRegistrationInOneRunLogsInTheSecondUser() {
        kaydol("Zeynep", "zeynepd", "zeynep@ornek.example", R.id.radioButton2);
        kaydol("Elif", "elifd", "elif@ornek.example", R.id.radioButton);

        // The second sign-up overwrites the first user's name, mail and gender in the preferences.
        assertEquals("Elif", tercihler().getString("Kullanici_adi", null));
        assertEquals("elif@ornek.example", tercihler().getString("Kullanici_Email", null));
        assertEquals("0", tercihler().getString("Cinsiyet", null));
    }

    @Test
    public void closedWhileRegisteringLeavesNoWindow() {
        // Only name, mail and password are set; the test checks just that the progress dialog goes
        // away with the screen, not what the reply says.
        ActivityController<wop_kayit> c = Robolectric.buildActivity(wop_kayit.class).setup();
        yaz(c.get(), R.id.kayit_ad, "Zeynep");
        yaz(c.get(), R.id.kayit_email, "zeynep@ornek.example");
        yaz(c.get(), R.id.kayit_sifre, "gizli123");
        istekteKapat(c, c.get().findViewById(R.id.uyeol_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTakenMailIsRefusedAndNothingIsSaved() {
        // This mail already belongs to a user in the service's data, so the service refuses it.
        // The app then shows its login-failure title and saves no preferences.
        wop_kayit kayit = kaydol("Ayşe", "ayse2", "ayse@ornek.example", R.id.radioButton);

        assertEquals("Giriş Yapılamadı. Bilgilerinizi Kontrol Ediniz.", uyariBasligi());
        assertFalse(kayit.isFinishing());
        assertTrue(tercihler().getAll().isEmpty());
    }

    @Test
    public void loginLinkAndBackLeadToTheLoginScreen() {
        // The login link and the back key must each finish registration and start `wop_login`,
        // which `acilan` asserts.
        wop_kayit kayit = kayitEkrani();
        kayit.findViewById(R.id.kayit_girisyap_txv).performClick();
        assertTrue(kayit.isFinishing());
        acilan(wop_login.class);

        kayit = kayitEkrani();
        kayit.onBackPressed();
        assertTrue(kayit.isFinishing());
        acilan(wop_login.class);
    }
}
