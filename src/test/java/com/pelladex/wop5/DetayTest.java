/*
 * Tests a business's detail screen and the screens it opens: the fields shown, sharing and mailing
 * through a chooser, the gallery, the video and location pages, and comments. For comments it
 * checks adding one, a repeated comment, a failed request, and input too short. Screens are
 * reached through the helpers of ProfilTest, GirisTest and AnasayfaTest. Some screens are closed
 * while a request is running.
 */
package com.pelladex.wop5;

import static com.pelladex.wop5.AnasayfaTest.ilkIsletme;
import static com.pelladex.wop5.GirisTest.girisYap;
import static com.pelladex.wop5.ProfilTest.misafir;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DetayTest extends UygulamaTesti {

    /** The intent a chooser that the app started offers. */
    private static Intent secici() {
        Intent secici = sonrakiIntent();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        return secici.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void detailShowsTheBusinessAndSharesOrMailsIt() {
        wop_liste_detay detay = ilkIsletme(misafir());

        assertEquals("Lezzet Sofrası", metin(detay.findViewById(R.id.txt_title)));
        assertEquals("Cumhuriyet Cad. No:12", metin(detay.findViewById(R.id.txt_konum)));
        assertEquals("bilgi@lezzetsofrasi.example", metin(detay.findViewById(R.id.txt_mail)));
        assertEquals("0312 555 01 01", metin(detay.findViewById(R.id.txt_tel)));
        assertEquals("240", metin(detay.findViewById(R.id.hit_txt)));
        // The detail text is trimmed before comparing, so surrounding whitespace does not matter.
        assertEquals("Ev yemekleri ve ızgara çeşitleri.", metin(detay.findViewById(R.id.txt_detay)).trim());

        detay.findViewById(R.id.paylas).performClick();
        // endsWith lets the share text carry other words before the business's page address.
        assertTrue(secici().getStringExtra(Intent.EXTRA_TEXT).endsWith("http://service.example/mekan/lezzet-sofrasi"));
        detay.findViewById(R.id.btn_mesajgonder).performClick();
        // The scheme-specific part is what follows the scheme's colon, here the mail address
        // itself.
        assertEquals("bilgi@lezzetsofrasi.example", secici().getData().getSchemeSpecificPart());
    }

    @Test
    public void galleryShowsTheImagesInThreeColumnsAndOneCloses() {
        ilkIsletme(misafir()).findViewById(R.id.btn_galeri).performClick();
        wop_liste_detay_galeri galeri = acilan(wop_liste_detay_galeri.class);
        RecyclerView resimler = galeri.findViewById(R.id.katagorilistesi);

        assertEquals("Lezzet Sofrası - Galeri", metin(galeri.findViewById(R.id.txt_title)));
        // The gallery lays its images out in a grid three columns wide; this business has three
        // images.
        assertEquals(3, ((GridLayoutManager) resimler.getLayoutManager()).getSpanCount());
        assertEquals(3, liste(resimler, R.id.baslik).size());

        // Tapping the second image opens it in an AlertDialog whose close button dismisses it.
        resimler.getChildAt(1).findViewById(R.id.resim).performClick();
        AlertDialog buyuk = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(buyuk.isShowing());
        buyuk.findViewById(R.id.close).performClick();
        assertFalse(buyuk.isShowing());
    }

    private static String sayfa(wop_liste_detay detay, int dugme, String baslik) {
        detay.findViewById(dugme).performClick();
        wop_liste_detay_vidokonum ekran = acilan(wop_liste_detay_vidokonum.class);
        assertEquals(baslik, metin(ekran.findViewById(R.id.txt_title)));
        // The page's HTML is read from what was last passed to the WebView's loadData.
        return shadowOf((WebView) ekran.findViewById(R.id.webview)).getLastLoadData().data;
    }

    @Test
    public void videoAndLocationLoadTheirHtml() {
        wop_liste_detay detay = ilkIsletme(misafir());
        assertTrue(sayfa(detay, R.id.btn_video, "Lezzet Sofrası - Video").contains("<iframe src=\"http://service.example/video/101\""));
        // In the location address the "?" before the query is written as "%3f".
        assertTrue(sayfa(detay, R.id.btn_konum, "Lezzet Sofrası - Konumu").contains("<iframe src=\"http://service.example/harita%3fisletme=101\""));
    }

    private static wop_liste_detay_yorumlar yorumlar(wop_anasayfa anasayfa) {
        ilkIsletme(anasayfa).findViewById(R.id.btn_yorumlar).performClick();
        return acilan(wop_liste_detay_yorumlar.class);
    }

    private static String yorumYap(wop_liste_detay_yorumlar ekran, String ad, String mail, String mesaj) {
        ((EditText) ekran.findViewById(R.id.yorum_adsoyad_edt)).setText(ad);
        ((EditText) ekran.findViewById(R.id.yorum_mail_edt)).setText(mail);
        ((EditText) ekran.findViewById(R.id.yorum_mesaj_edt)).setText(mesaj);
        ekran.findViewById(R.id.yorum_gonder_btn).performClick();
        bekle();
        // Input checks report through toasts, so the latest toast text is returned for the caller
        // to test.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aCommentIsAddedOnceAndTheListReloadsWithIt() {
        // For a logged-in user, the name and mail fields start filled from the saved login.
        wop_liste_detay_yorumlar ekran = yorumlar(girisYap("mehmet@ornek.example", "mehmet123"));
        RecyclerView liste = ekran.findViewById(R.id.katagorilistesi);
        assertEquals(asList("Ayşe Yılmaz", "Can Demir"), liste(liste, R.id.baslik));
        assertEquals("Mehmet Kaya", metin(ekran.findViewById(R.id.yorum_adsoyad_edt)));
        assertEquals("mehmet@ornek.example", metin(ekran.findViewById(R.id.yorum_mail_edt)));

        yorumYap(ekran, "Mehmet Kaya", "mehmet@ornek.example", "Izgara köfte harikaydı.");
        assertEquals("Yorumunuz Başarıyla Eklendi", metin(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)));
        // After a successful comment, the message and mail fields are cleared.
        assertEquals("", metin(ekran.findViewById(R.id.yorum_mesaj_edt)));
        assertEquals("", metin(ekran.findViewById(R.id.yorum_mail_edt)));
        // The list is reloaded and the new comment appears at its end.
        assertEquals(asList("Ayşe Yılmaz", "Can Demir", "Mehmet Kaya"), liste(liste, R.id.baslik));

        yorumYap(ekran, "Mehmet Kaya", "mehmet@ornek.example", "Bir kez daha yazıyorum.");
        // A second comment from the same user is refused, and the list keeps three entries.
        assertEquals("Daha ÖnceYorum yapmışsınız", metin(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)));
        assertEquals(asList("Ayşe Yılmaz", "Can Demir", "Mehmet Kaya"), liste(liste, R.id.baslik));
    }

    @Test
    public void aCommentWithNoReplyIsReportedAsNotAdded() {
        wop_liste_detay_yorumlar ekran = yorumlar(misafir());
        // From here on, requests go to port 1 on the local host; the failure reaches the screen as
        // PostClass's "".
        System.setProperty("wop5.sunucu", "http://127.0.0.1:1");
        yorumYap(ekran, "Ali Veli", "ali@ornek.example", "Çok güzel bir yer.");
        assertEquals("Yorumunuz Eklenemedi", metin(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia)));
        // A failed comment leaves the two comments that were loaded before.
        assertEquals(2, liste((RecyclerView) ekran.findViewById(R.id.katagorilistesi), R.id.baslik).size());
    }

    @Test
    public void listsAreFilledOnTheMainThreadAndDialogsGoWithTheirScreen() {
        // Logging in opens the main page, which fills wop_anasayfa.Tum_isletmeler, read two lines
        // below.
        girisYap("ayse@ornek.example", "ayse12345");
        yuklenirkenKapat(wop_begendiklerim.class, new Intent(), wop_begendiklerim.Tum_isletmeler);
        Intent isletme = new Intent().putExtra("isletme", wop_anasayfa.Tum_isletmeler.get(0));
        yuklenirkenKapat(wop_liste_detay_galeri.class, isletme, wop_liste_detay_galeri.Tum_resimler);
        yuklenirkenKapat(wop_liste_detay_yorumlar.class, isletme, wop_liste_detay_yorumlar.Tum_yorumlar);

        ActivityController<wop_liste_detay> detay = Robolectric.buildActivity(wop_liste_detay.class, isletme).setup();
        istekteKapat(detay, detay.get().findViewById(R.id.begeni_img_buton));
        ActivityController<wop_liste_detay_yorumlar> yorum = Robolectric.buildActivity(wop_liste_detay_yorumlar.class, isletme).setup();
        // Comments load before the message is typed and sent.
        bekle();
        ((EditText) yorum.get().findViewById(R.id.yorum_mesaj_edt)).setText("Izgara köfte harikaydı.");
        istekteKapat(yorum, yorum.get().findViewById(R.id.yorum_gonder_btn));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shortFieldsAreRefusedBeforeAnyRequest() {
        wop_liste_detay_yorumlar ekran = yorumlar(misafir());
        // Each call breaks one rule: a name that is too short, a mail that is too short, and a
        // message that is too short.
        assertTrue(yorumYap(ekran, "Ali", "ali@ornek.example", "Çok güzel bir yer.").contains("adınızı soyadınızı"));
        assertTrue(yorumYap(ekran, "Ali Veli", "a@b.co", "Çok güzel bir yer.").contains("mail adreisnizi"));
        assertTrue(yorumYap(ekran, "Ali Veli", "ali@ornek.example", "Güzel.").contains("mesajınızı"));
        assertEquals(2, liste((RecyclerView) ekran.findViewById(R.id.katagorilistesi), R.id.baslik).size());
        // The latest dialog has no txt_dia, so no result dialog came after the refused inputs.
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia));
    }
}
