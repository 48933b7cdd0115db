/*
 * Tests the main page and the screens reached from it: category rows and their businesses, search
 * from the field and from the dialog, section and category lists, and the dialog shown with no
 * connection. Several screens keep their lists in static fields such as Tum_isletmeler, so some
 * tests open a screen twice or close it while it loads, to check that rows are neither repeated
 * nor mixed. The static helpers here are reused by DetayTest.
 */
package com.pelladex.wop5;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static com.pelladex.wop5.ProfilTest.misafir;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AnasayfaTest extends UygulamaTesti {

    /**
     * Checks one category row: its title, and the business names in the row's own nested list.
     */
    private static void satiriDenetle(View satir, String kategori, String... isletmeler) {
        assertEquals(kategori, metin(satir.findViewById(R.id.baslik)));
        assertEquals(asList(isletmeler), liste((RecyclerView) satir.findViewById(R.id.urunlistView), R.id.baslik));
    }

    /** Each category once, in order of first appearance, each row with its own businesses. */
    static void satirlariDenetle(Activity ekran) {
        RecyclerView satirlar = ekran.findViewById(R.id.katagorilistesi);
        assertEquals(asList("Restoranlar", "Kafeler", "Giyim", "Kitapçılar", "Oto Servis", "Kuaförler"), liste(satirlar, R.id.baslik));
        // Rows 0, 1 and 5 are checked; row 0 must hold exactly two businesses, which fails if rows
        // share or merge their lists.
        satiriDenetle(satirlar.getChildAt(0), "Restoranlar", "Lezzet Sofrası", "Deniz Balık Evi");
        satiriDenetle(satirlar.getChildAt(1), "Kafeler", "Köşe Kahve");
        satiriDenetle(satirlar.getChildAt(5), "Kuaförler", "Makas Kuaför");
    }

    /** The main page's first business, Lezzet Sofrası, tapped open. */
    static wop_liste_detay ilkIsletme(wop_anasayfa anasayfa) {
        RecyclerView satirlar = anasayfa.findViewById(R.id.katagorilistesi);
        // The results of these two liste calls are not used; they run before getChildAt reads the
        // rows.
        liste(satirlar, R.id.baslik);
        RecyclerView ilkSatir = satirlar.getChildAt(0).findViewById(R.id.urunlistView);
        liste(ilkSatir, R.id.baslik);
        // Taps the first business in the first category row.
        ilkSatir.getChildAt(0).performClick();
        return acilan(wop_liste_detay.class);
    }

    @Test
    public void guestEntryShowsEachCategoryRowWithItsOwnBusinesses() {
        // Enters as a guest from the login screen instead of logging in.
        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        giris.findViewById(R.id.misafir_girisi).performClick();
        satirlariDenetle(acilan(wop_anasayfa.class));
    }

    @Test
    public void openingTheMainPageAgainShowsEachCategoryAndBusinessOnce() {
        // The first main page is discarded; the second must still list each category and business
        // once, although the lists live in static fields.
        misafir();
        wop_anasayfa ikinci = misafir();
        satirlariDenetle(ikinci);
        assertEquals("Lezzet Sofrası", metin(ilkIsletme(ikinci).findViewById(R.id.txt_mekanadi)));
    }

    private static List<String> sonuclar(Activity arama, String kelime) {
        // The results screen's title is the search word followed by " <> Sonuçları", e.g. "kahve
        // <> Sonuçları".
        assertEquals(kelime + " <> Sonuçları", metin(arama.findViewById(R.id.txt_title)));
        return liste((RecyclerView) arama.findViewById(R.id.katagorilistesi), R.id.baslik);
    }

    @Test
    public void searchListsTheMatchingBusinessesFromTheFieldAndFromTheDialog() {
        wop_anasayfa anasayfa = misafir();
        ((EditText) anasayfa.findViewById(R.id.arama_edit)).setText("kahve");
        anasayfa.findViewById(R.id.arama_btn).performClick();
        Arama_liste_isletmeler arama = acilan(Arama_liste_isletmeler.class);
        assertEquals(asList("Köşe Kahve"), sonuclar(arama, "kahve"));
        // The short description of each result is checked as well as its name.
        assertEquals(asList("Kahve ve tatlı"), liste((RecyclerView) arama.findViewById(R.id.katagorilistesi), R.id.kisaaciklama));

        // The search dialog reuses the ids sifreunuttummail_edit and sifremigonder, the same ids
        // as the forgotten-password dialog.
        anasayfa.findViewById(R.id.aramaimagebuton).performClick();
        Dialog pencere = ShadowDialog.getLatestDialog();
        ((EditText) pencere.findViewById(R.id.sifreunuttummail_edit)).setText("kitap");
        pencere.findViewById(R.id.sifremigonder).performClick();
        assertEquals(asList("Sayfa Kitabevi"), sonuclar(acilan(Arama_liste_isletmeler.class), "kitap"));

        ((EditText) anasayfa.findViewById(R.id.arama_edit)).setText("yüzme havuzu");
        anasayfa.findViewById(R.id.arama_btn).performClick();
        // A word that matches nothing opens an empty results list.
        assertTrue(sonuclar(acilan(Arama_liste_isletmeler.class), "yüzme havuzu").isEmpty());
    }

    @Test
    public void searchResultsAreBackAfterABusinessIsOpenedFromThem() {
        // The search screen is opened directly with the word in the extra "arancak_kelime".
        ActivityController<Arama_liste_isletmeler> c = Robolectric.buildActivity(Arama_liste_isletmeler.class, new Intent().putExtra("arancak_kelime", "kitap")).setup();
        bekle();
        RecyclerView sonuclar = c.get().findViewById(R.id.katagorilistesi);
        liste(sonuclar, R.id.baslik);
        sonuclar.getChildAt(0).performClick();
        acilan(wop_liste_detay.class);
        // Runs the lifecycle of coming back from the detail screen; afterwards the results must
        // hold exactly the one business again.
        c.pause().stop().restart().start().resume();
        bekle();
        assertEquals(asList("Sayfa Kitabevi"), liste(sonuclar, R.id.baslik));
    }

    @Test
    public void listsAreFilledOnTheMainThreadAndTheirDialogGoesWithTheScreen() {
        // Each call passes a list screen, the extras it reads, and the static list it fills.
        yuklenirkenKapat(wop_anasayfa.class, new Intent(), wop_anasayfa.Tum_isletmeler);
        yuklenirkenKapat(wop_liste.class, new Intent(), wop_liste.Tum_isletmeler);
        yuklenirkenKapat(Arama_liste_isletmeler.class, new Intent().putExtra("arancak_kelime", "kahve"), Arama_liste_isletmeler.Tum_isletmeler);
        yuklenirkenKapat(Katagori_liste.class, new Intent().putExtra("sayfa", "yeme"), Katagori_liste.Tum_katagoriler);
        HashMap<String, String> kategori = new HashMap<>();
        kategori.put("id", "52");
        yuklenirkenKapat(Katagori_liste_isletmeler.class, new Intent().putExtra("katagori", kategori), Katagori_liste_isletmeler.Tum_isletmeler);
        // The list filled for category id "52" still holds its business after the screen was
        // closed.
        assertEquals("Makas Kuaför", Katagori_liste_isletmeler.Tum_isletmeler.get(0).get("adi"));
    }

    @Test
    public void sectionsListTheirCategoriesAndACategoryItsBusinesses() {
        wop_anasayfa anasayfa = misafir();
        anasayfa.findViewById(R.id.btn_yemeicme).performClick();
        Katagori_liste bolum = acilan(Katagori_liste.class);
        // The title has two spaces before "&", exactly as asserted.
        assertEquals("Yeme  & İçme", metin(bolum.findViewById(R.id.txt_title)));
        assertEquals(asList("Restoranlar", "Kafeler"), liste((RecyclerView) bolum.findViewById(R.id.katagorilistesi), R.id.baslik));
        // A category without a short description shows an empty text.
        assertEquals(asList("Şehrin lezzet durakları", ""), liste((RecyclerView) bolum.findViewById(R.id.katagorilistesi), R.id.kisaaciklama));

        anasayfa.findViewById(R.id.btn_alisveris).performClick();
        bolum = acilan(Katagori_liste.class);
        assertEquals("Alışveriş", metin(bolum.findViewById(R.id.txt_title)));
        assertEquals(asList("Giyim", "Kitapçılar"), liste((RecyclerView) bolum.findViewById(R.id.katagorilistesi), R.id.baslik));

        anasayfa.findViewById(R.id.btn_hizmet).performClick();
        bolum = acilan(Katagori_liste.class);
        assertEquals("Hizmet", metin(bolum.findViewById(R.id.txt_title)));
        RecyclerView kategoriler = bolum.findViewById(R.id.katagorilistesi);
        assertEquals(asList("Oto Servis", "Kuaförler"), liste(kategoriler, R.id.baslik));

        // Row 1 of the Hizmet section is Kuaförler.
        kategoriler.getChildAt(1).performClick();
        Katagori_liste_isletmeler kategori = acilan(Katagori_liste_isletmeler.class);
        assertEquals("Kuaförler", metin(kategori.findViewById(R.id.txt_title)));
        RecyclerView isletmeler = kategori.findViewById(R.id.katagorilistesi);
        assertEquals(asList("Makas Kuaför"), liste(isletmeler, R.id.baslik));
        isletmeler.getChildAt(0).performClick();
        assertEquals("Makas Kuaför", metin(acilan(wop_liste_detay.class).findViewById(R.id.txt_mekanadi)));
    }

    @Test
    public void withoutAConnectionTheDialogLeadsToSettingsOrCloses() {
        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        ShadowConnectivityManager baglanti = shadowOf((ConnectivityManager) giris.getSystemService(CONNECTIVITY_SERVICE));
        // Both Wi-Fi and mobile are marked disconnected, so no network counts as connected.
        for (int tur : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            baglanti.setNetworkInfo(tur, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, tur, 0, true, State.DISCONNECTED));
        }
        ((EditText) giris.findViewById(R.id.editText_mail)).setText("ayse@ornek.example");
        ((EditText) giris.findViewById(R.id.editText_sifre)).setText("ayse12345");
        giris.findViewById(R.id.girisyap_ral).performClick();
        Dialog pencere = ShadowDialog.getLatestDialog();
        assertEquals("İnternet Bağlantınız Yok.\nLütfen Kontrol Edin", metin(pencere.findViewById(R.id.txt_dia)));
        // The negative button only closes the dialog.
        pencere.findViewById(R.id.btn_no).performClick();
        assertFalse(pencere.isShowing());

        giris.findViewById(R.id.girisyap_ral).performClick();
        pencere = ShadowDialog.getLatestDialog();
        // The positive button closes the dialog and starts the system settings screen.
        pencere.findViewById(R.id.btn_yes).performClick();
        assertFalse(pencere.isShowing());
        assertEquals(Settings.ACTION_SETTINGS, sonrakiIntent().getAction());
        // The login flag is not saved, since login went no further than the dialog.
        assertFalse(GirisTest.tercihler().getBoolean("login", false));
    }

    @Test
    public void wopListeGivesEachRowItsOwnBusinessesAlsoWhenOpenedAgain() {
        // A first wop_liste is created and left open; the second one is checked, so its rows must
        // not include what the first one added.
        Robolectric.buildActivity(wop_liste.class, new Intent(RuntimeEnvironment.getApplication(), wop_liste.class)).setup();
        satirlariDenetle(Robolectric.buildActivity(wop_liste.class, new Intent(RuntimeEnvironment.getApplication(), wop_liste.class)).setup().get());
    }
}
