package com.pelladex.wop5;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnasayfaTest extends UygulamaTesti {

    private static void satiriDenetle(View satir, String kategori, String... isletmeler) {
        assertEquals(kategori, metin(satir.findViewById(R.id.baslik)));
        assertEquals(asList(isletmeler), liste((RecyclerView) satir.findViewById(R.id.urunlistView), R.id.baslik));
    }

    @Test
    public void guestEntryShowsEachCategoryRowWithItsOwnBusinesses() {
        wop_login giris = Robolectric.buildActivity(wop_login.class).setup().get();
        giris.findViewById(R.id.misafir_girisi).performClick();
        RecyclerView satirlar = acilan(wop_anasayfa.class).findViewById(R.id.katagorilistesi);

        assertEquals(asList("Restoranlar", "Kafeler", "Giyim", "Kitapçılar", "Oto Servis", "Kuaförler"), liste(satirlar, R.id.baslik));
        satiriDenetle(satirlar.getChildAt(0), "Restoranlar", "Lezzet Sofrası", "Deniz Balık Evi");
        satiriDenetle(satirlar.getChildAt(1), "Kafeler", "Köşe Kahve");
        satiriDenetle(satirlar.getChildAt(4), "Oto Servis", "Usta Oto Servis");
    }
}
