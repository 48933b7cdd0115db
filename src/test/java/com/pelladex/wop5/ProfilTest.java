/*
 * Tests the profile screen, the liked list and the like button on a business detail screen.
 * `cekmece` and `misafir` are also used by IcerikTest. `girisYap` logs a known user in first.
 * `detay` opens a business screen directly from a hand-made record. Likes are read back from the
 * running service, so a like made on one screen also shows on a business screen opened later for
 * the same business.
 */
package com.pelladex.wop5;

import static com.pelladex.wop5.GirisTest.girisYap;
import static com.pelladex.wop5.GirisTest.tercihler;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ProfilTest extends UygulamaTesti {

    /**
     * Runs the drawer menu item's action without opening the drawer, so the same handler as a tap
     * starts the next screen.
     */
    static void cekmece(wop_anasayfa anasayfa, int oge) {
        ((NavigationView) anasayfa.findViewById(R.id.nv)).getMenu().performIdentifierAction(oge, 0);
    }

    /**
     * The home screen is opened with no login step, so it runs as a guest.
     */
    static wop_anasayfa misafir() {
        return Robolectric.buildActivity(wop_anasayfa.class).setup().get();
    }

    @Test
    public void profileShowsTheUserAndLogoutClearsIt() {
        cekmece(girisYap("mehmet@ornek.example", "mehmet123"), R.id.profil);
        wop_profil profil = acilan(wop_profil.class);

        assertEquals("Mehmet Kaya", metin(profil.findViewById(R.id.txt_baslikadi)));
        assertEquals("mehmetk", metin(profil.findViewById(R.id.kullaniciadi)));
        assertEquals("mehmet@ornek.example", metin(profil.findViewById(R.id.mail)));
        assertEquals("0533 000 00 02", metin(profil.findViewById(R.id.telefon)));
        // The stored gender is shown as a word and not as its code.
        assertEquals("Erkek", metin(profil.findViewById(R.id.cinsiyet)));

        profil.findViewById(R.id.btn_cikis).performClick();
        assertTrue(profil.isFinishing());
        // Logging out finishes the profile screen and empties all preferences.
        assertTrue(tercihler().getAll().isEmpty());
    }

    @Test
    public void guestsAreSentToLoginFromProfileAndLikedList() {
        // For a guest, both screens start and then finish themselves at once, sending the user to
        // login.
        cekmece(misafir(), R.id.profil);
        assertTrue(acilan(wop_profil.class).isFinishing());
        acilan(wop_login.class);

        cekmece(misafir(), R.id.begendiklerim);
        assertTrue(acilan(wop_begendiklerim.class).isFinishing());
        acilan(wop_login.class);
    }

    @Test
    public void likedListHoldsTheUsersLikesAndOpensTheirDetail() {
        cekmece(girisYap("ayse@ornek.example", "ayse12345"), R.id.begendiklerim);
        RecyclerView liste = acilan(wop_begendiklerim.class).findViewById(R.id.katagorilistesi);

        // The list holds only Ayşe's liked businesses; clicking the second item must open its own
        // detail screen.
        assertEquals(asList("Köşe Kahve", "Sayfa Kitabevi"), liste(liste, R.id.baslik));
        liste.getChildAt(1).performClick();
        assertEquals("Sayfa Kitabevi", metin(acilan(wop_liste_detay.class).findViewById(R.id.txt_mekanadi)));
    }

    /**
     * Only the id, name and an empty description are given; the id decides which business the like
     * requests are about.
     */
    private static wop_liste_detay detay(String id) {
        HashMap<String, String> isletme = new HashMap<>();
        isletme.put("id", id);
        isletme.put("adi", "İşletme " + id);
        isletme.put("aciklama", "");
        return ac(wop_liste_detay.class, new Intent(RuntimeEnvironment.getApplication(), wop_liste_detay.class).putExtra("isletme", isletme));
    }

    /**
     * Returns the drawable resource id the heart was created from, so that it can be compared with
     * `begendi` and `begenmedi`.
     */
    private static int kalp(wop_liste_detay detay) {
        return shadowOf(((ImageView) detay.findViewById(R.id.begeni_img_buton)).getDrawable()).getCreatedFromResId();
    }

    private static String begen(wop_liste_detay detay) {
        detay.findViewById(R.id.begeni_img_buton).performClick();
        bekle();
        // The service's message is shown in a dialog, read here from its `txt_dia` view.
        return metin(ShadowDialog.getLatestDialog().findViewById(R.id.txt_dia));
    }

    @Test
    public void likeTogglesOnTheServiceAndTheHeartFollows() {
        girisYap("ayse@ornek.example", "ayse12345");
        // Business 103 is already liked by this user, so its heart starts filled.
        assertEquals(R.drawable.begendi, kalp(detay("103")));

        wop_liste_detay detay = detay("101");
        assertEquals(R.drawable.begenmedi, kalp(detay));
        assertEquals("İşletmeyi beğendiniz", begen(detay));
        assertEquals(R.drawable.begendi, kalp(detay));
        // A fresh screen for 101 also shows the like, so the heart follows the service's state and
        // not just this screen's.
        assertEquals(R.drawable.begendi, kalp(detay("101")));

        // A second tap on the same screen removes the like; both this screen and a new screen then
        // show the empty heart.
        assertEquals("Beğeniniz geri alındı", begen(detay));
        assertEquals(R.drawable.begenmedi, kalp(detay));
        assertEquals(R.drawable.begenmedi, kalp(detay("101")));
    }

    @Test
    public void aGuestsLikeIsRefusedWithTheServicesMessage() {
        wop_liste_detay detay = detay("101");
        // A guest's like is refused, the service's message is shown as it is, and the heart stays
        // empty.
        assertEquals("Beğenmek için giriş yapmalısınız", begen(detay));
        assertEquals(R.drawable.begenmedi, kalp(detay));
    }
}
