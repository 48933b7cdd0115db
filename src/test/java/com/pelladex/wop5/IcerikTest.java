/*
 * Tests the content lists, their detail screen, the drawer's static pages and the contact form,
 * each run against the web service started by UygulamaTesti. Each test opens the home screen as a
 * guest and taps a button or drawer item. `acilan` then takes the activity the app started and
 * opens it with that same intent. `liste` lays out a RecyclerView so that its item texts can be
 * read. Because each started intent is taken from a queue, every tap has to be followed by its
 * `acilan` before the next tap.
 */
package com.pelladex.wop5;

import static com.pelladex.wop5.ProfilTest.cekmece;
import static com.pelladex.wop5.ProfilTest.misafir;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IcerikTest extends UygulamaTesti {

    /**
     * Every content kind opens the same `wop_kampanya` screen, so only the title tells the kinds
     * apart; the returned list holds the `baslik` text of each laid-out item in order.
     */
    private static List<String> icerikler(String baslik) {
        wop_kampanya liste = acilan(wop_kampanya.class);
        assertEquals(baslik, metin(liste.findViewById(R.id.txt_title)));
        return liste((RecyclerView) liste.findViewById(R.id.katagorilistesi), R.id.baslik);
    }

    @Test
    public void eachContentListShowsItsOwnKind() {
        wop_anasayfa anasayfa = misafir();
        anasayfa.findViewById(R.id.btn_kurumsal).performClick();
        // `icerikler` takes the intent this click started before the next click queues another, so
        // each list is matched to its own button.
        assertEquals(asList("Şehirde Bir Gün", "Yerel Lezzetler"), icerikler("Makaleler"));
        anasayfa.findViewById(R.id.btn_tv).performClick();
        assertEquals(asList("Mekan Tanıtımı: Lezzet Sofrası", "Esnafla Söyleşi"), icerikler("WOP5 TV"));
        anasayfa.findViewById(R.id.btn_kampanya).performClick();
        assertEquals(asList("Kahvede 1 Alana 1 Bedava", "Kışlık Bakım İndirimi"), icerikler("Kampanyalar ve Fırsatlar"));
        // Social responsibility has no home button and is reached through the drawer menu instead.
        cekmece(anasayfa, R.id.sosyalsorumluluk);
        assertEquals(asList("Fidan Dikimi", "Kitap Bağışı"), icerikler("Sosyal Sorumluluk"));
    }

    @Test
    public void anItemOpensWithItsTitleAndHtml() {
        misafir().findViewById(R.id.btn_kampanya).performClick();
        RecyclerView liste = acilan(wop_kampanya.class).findViewById(R.id.katagorilistesi);
        // The list is laid out here only so that it gets child views; without this,
        // `getChildAt(1)` would find no second item to click.
        liste(liste, R.id.baslik);
        liste.getChildAt(1).performClick();
        wop_kampanya_detay detay = acilan(wop_kampanya_detay.class);

        assertEquals("Kışlık Bakım İndirimi", metin(detay.findViewById(R.id.txt_title)));
        // The assertion pins the exact HTML the WebView was given, escapes included, so any change
        // in how the detail screen builds or encodes its data fails here.
        assertEquals("<p>Kış lastiği ve antifriz bakımında %2520 indirim.</p>",
                shadowOf((WebView) detay.findViewById(R.id.webview)).getLastLoadData().data);
    }

    /**
     * The `webview` id is a container whose first child is the WebView, so the page body is read
     * from that child's last loaded data.
     */
    private static String sayfa(wop_anasayfa anasayfa, int oge, String baslik) {
        cekmece(anasayfa, oge);
        Kurumsal sayfa = acilan(Kurumsal.class);
        assertEquals(baslik, metin(sayfa.findViewById(R.id.txt_title)));
        WebView web = (WebView) ((ViewGroup) sayfa.findViewById(R.id.webview)).getChildAt(0);
        return shadowOf(web).getLastLoadData().data;
    }

    @Test
    public void drawerPagesShowTheirPage() {
        wop_anasayfa anasayfa = misafir();
        // The same home screen is reused for all three pages, because each `sayfa` call takes only
        // the intent its own drawer click started.
        assertEquals("<p>WOP5 şehrin işletme rehberidir.</p>", sayfa(anasayfa, R.id.kurumsal, "Kurumsal"));
        assertTrue(sayfa(anasayfa, R.id.kullanimsartlari, "Kullanım Şartları").contains("şartları kabul eder"));
        assertTrue(sayfa(anasayfa, R.id.reklam, "Reklam").contains("rehbere eklemek"));
    }

    @Test
    public void aContentListOrPageClosedWhileLoadingLeavesNoDialog() {
        // `Tum_kampanyalar` is the list behind the adapter, and `yuklenirkenKapat` checks that it
        // stays empty until the main looper runs.
        yuklenirkenKapat(wop_kampanya.class, new Intent().putExtra("sayfa", "kampanya"), wop_kampanya.Tum_kampanyalar);
        // Only `create` is run, so the screen is destroyed while its request is still outstanding.
        Robolectric.buildActivity(Kurumsal.class, new Intent().putExtra("sayfa", "kurumsal")).create().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Runs the delayed replies after both screens are gone, so a late delivery to a destroyed
        // screen fails inside this test.
        bekle();
    }

    @Test
    public void aDrawerPageWithNoReplyStaysEmpty() {
        // `Sayfalar` is static and emptied first, so the title can only come from a reply and not
        // from pages left by an earlier test.
        Kurumsal.Sayfalar.clear();
        // This overrides the address set in `servisiBaslat`, so the request goes to port 1 and not
        // to the running service; `servisiDurdur` clears the property afterwards.
        System.setProperty("wop5.sunucu", "http://127.0.0.1:1");
        assertEquals("", metin(ac(Kurumsal.class, new Intent().putExtra("sayfa", "kurumsal")).findViewById(R.id.txt_title)));
    }

    @Test
    public void contactFormMailsTheSiteWithTheFieldsInTheSubject() {
        misafir().findViewById(R.id.btn_iletisim).performClick();
        iletisim form = acilan(iletisim.class);
        ((EditText) form.findViewById(R.id.edt_adsoyad)).setText("Can Demir");
        ((EditText) form.findViewById(R.id.edt_mail)).setText("can@ornek.example");
        ((EditText) form.findViewById(R.id.edt_telefon)).setText("0555 111 22 33");
        ((EditText) form.findViewById(R.id.edt_konu)).setText("Reklam");
        ((EditText) form.findViewById(R.id.edt_mesaj)).setText("Fiyat alabilir miyim?");
        form.findViewById(R.id.btn_mesajgonder2).performClick();

        // Sending opens a chooser, and the mail intent sits inside it as `EXTRA_INTENT`.
        Intent secici = sonrakiIntent();
        assertEquals(Intent.ACTION_CHOOSER, secici.getAction());
        Intent mail = secici.getParcelableExtra(Intent.EXTRA_INTENT);
        // The recipient is the address shown on the form, read as the scheme-specific part of the
        // intent's data URI.
        assertEquals(metin(form.findViewById(R.id.txt_mail)), mail.getData().getSchemeSpecificPart());
        // Every field goes into the subject and not the body, one per line, with a leading space
        // before "Mesaj :".
        assertEquals("Can Demir\nEmail : can@ornek.example\nTelefon : 0555 111 22 33\nKonu : Reklam\n Mesaj :\nFiyat alabilir miyim?\n",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
