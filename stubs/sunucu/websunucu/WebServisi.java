/*
 * Routes each request by the part of its path after /app_mobil/ to cevapla, which answers from one
 * JSONObject that all requests share and that likes, sign-ups and new comments change in place, so
 * each call into it is serialised on this instance. Every known path answers with a JSON object
 * holding one array under a key that path chooses. Any method other than POST gets 405, an unknown
 * path 404, and a JSONException, such as a key missing from the data, 500; these three send no
 * body. The port is bound when baslat returns, so adres is only meaningful until durdur stops the
 * server.
 */
package websunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the site's web service (the PHP endpoints under /app_mobil/), which can't be had
 * here: a small HTTP server on 127.0.0.1 that answers the app's form-encoded POSTs with JSON as
 * the app reads it. Its data is read from stubs/sunucu/veri.json at start; the users, comments and
 * likes that the app adds are kept in memory while it runs. It sends no mail.
 */
public class WebServisi {

    /** Every key the app reads from a business record; "success" comes last, as the app reads it. */
    private static final String[] ISLETME_ALANLARI = ("id Tipi Sure eklenme_tarihi adi url aciklama Logo Kapak_resim banner"
            + " etiketler etiket_url hit sira telefon mail_adresi yetkili ilceler_id iller_id ilceler_adi iller_adi Adresi"
            + " Adres_Tarifi konumu Title Description Video Sectiklerimiz telefon1 telefon2 gsm1 gsm2 WebAdresi").split(" ");
    private static final String[] KATEGORI_ALANLARI = "kategori_adi kategori_url kategori_kisa_icerik kategori_resim kategori_banner".split(" ");
    private static final String[] ICERIK_ALANLARI = "id Durumu adi url kisa_icerik icerik resim YorumYapilsinMi tarih banner".split(" ");
    private static final String[] SAYFA_ALANLARI = "id ust_id Durumu hit sira sayfa_adi sayfa_url sayfa_kisa_icerik sayfa_icerik sayfa_resim Description".split(" ");
    private static final String[] KULLANICI_ALANLARI = "id Adi Soyadi Email KullaniciAdi Sifre Telefon Gsm Profilresmi Cinsiyet KullaniciTipi".split(" ");
    private static final Locale TR = new Locale("tr", "TR");

    private final HttpServer sunucu;
    private final JSONObject veri;

    private WebServisi(int port, String veriDosyasi) throws IOException, JSONException {
        veri = new JSONObject(new String(Files.readAllBytes(Paths.get(veriDosyasi)), StandardCharsets.UTF_8));
        sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sunucu.createContext("/app_mobil/", this::karsila);
        sunucu.start();
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0: a free one) with stubs/sunucu/veri.json. */
    public static WebServisi baslat(int port) throws IOException, JSONException {
        return new WebServisi(port, "stubs/sunucu/veri.json");
    }

    /** The address to give the app as wop5.sunucu, e.g. http://127.0.0.1:8080 */
    public String adres() {
        return "http://127.0.0.1:" + sunucu.getAddress().getPort();
    }

    public void durdur() {
        sunucu.stop(0);
    }

    private void karsila(HttpExchange istek) throws IOException {
        byte[] cevap = new byte[0];
        int durum = 200;
        try {
            if (!"POST".equals(istek.getRequestMethod())) {
                durum = 405;
            } else {
                JSONObject sonuc;
                Map<String, String> form = formuOku(istek.getRequestBody());
                synchronized (this) {
                    sonuc = cevapla(istek.getRequestURI().getPath().substring("/app_mobil/".length()), form);
                }
                if (sonuc == null) durum = 404;
                else cevap = sonuc.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            durum = 500;
        }
        istek.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        istek.sendResponseHeaders(durum, cevap.length == 0 ? -1 : cevap.length);
        OutputStream out = istek.getResponseBody();
        out.write(cevap);
        out.close();
    }

    private static Map<String, String> formuOku(InputStream govde) throws IOException {
        ByteArrayOutputStream oku = new ByteArrayOutputStream();
        byte[] tampon = new byte[4096];
        for (int n; (n = govde.read(tampon)) != -1; ) oku.write(tampon, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String cift : oku.toString("UTF-8").split("&")) {
            if (cift.isEmpty()) continue;
            int esit = cift.indexOf('=');
            String ad = esit < 0 ? cift : cift.substring(0, esit);
            form.put(URLDecoder.decode(ad, "UTF-8"), esit < 0 ? "" : URLDecoder.decode(cift.substring(esit + 1), "UTF-8"));
        }
        return form;
    }

    private JSONObject cevapla(String yol, Map<String, String> form) throws JSONException {
        JSONArray liste = new JSONArray();
        switch (yol) {
            case "katagoriisletme.php":
                for (JSONObject i : nesneler("isletmeler")) liste.put(isletme(i));
                return new JSONObject().put("isletme_rehberi", liste);
            case "katagorigetir.php":
                for (JSONObject k : nesneler("kategoriler")) {
                    if (k.getString("bolum").equals(alan(form, "katagoriid"))) liste.put(sec(k, ("id " + String.join(" ", KATEGORI_ALANLARI)).split(" ")));
                }
                return new JSONObject().put("kategoriler", liste);
            case "katagori_to_isletme.php":
                for (JSONObject i : nesneler("isletmeler")) {
                    if (i.getString("kategori_id").equals(alan(form, "katagoriid"))) liste.put(isletme(i));
                }
                return new JSONObject().put("isletme_rehberi", liste);
            case "isletme_ara.php":
                String kelime = alan(form, "kelime").toLowerCase(TR);
                for (JSONObject i : nesneler("isletmeler")) {
                    String metin = i.optString("adi") + " " + i.optString("etiketler") + " " + i.optString("aciklama").replaceAll("<[^>]*>", " ");
                    if (metin.toLowerCase(TR).contains(kelime)) liste.put(isletme(i));
                }
                return new JSONObject().put("isletme_rehberi", liste);
            case "makaleler.php":
            case "kampanyalar.php":
            case "woptv.php":
            case "sosyalsorumluluk.php":
                JSONArray icerikler = veri.getJSONObject("icerikler").getJSONArray(yol.substring(0, yol.length() - 4));
                for (int n = 0; n < icerikler.length(); n++) liste.put(sec(icerikler.getJSONObject(n), ICERIK_ALANLARI).put("Durumu", "1"));
                return new JSONObject().put("makaleler", liste);
            case "sayfalar.php":
                for (JSONObject s : nesneler("sayfalar")) liste.put(sec(s, SAYFA_ALANLARI).put("Durumu", "1"));
                return new JSONObject().put("sayfalar", liste);
            case "login.php":
                JSONObject giren = kullanici("Email", alan(form, "k_mail"));
                if (giren != null && giren.getString("Sifre").equals(alan(form, "k_sifre"))) liste.put(sec(giren, KULLANICI_ALANLARI));
                return new JSONObject().put("kullanici", liste);
            case "kayit_ol.php":
                return new JSONObject().put("kullanici", kayitOl(form, liste));
            case "mail/sifregonder.php":
                JSONObject unutan = kullanici("Email", alan(form, "k_mail"));
                if (unutan != null) {
                    System.out.println("[web servisi] şifre sıfırlama maili gönderilirdi: " + unutan.getString("Email"));
                    liste.put(sec(unutan, "id Email".split(" ")));
                }
                return new JSONObject().put("kullanici", liste);
            case "isletme_yorumlar.php":
                for (JSONObject y : nesneler("yorumlar")) {
                    if (y.getString("isletme_id").equals(alan(form, "isletmeid"))) liste.put(yorum(y));
                }
                return new JSONObject().put("isletme_yorumlari", liste);
            case "yorumekle.php":
                return new JSONObject().put("yorumekle", liste.put(new JSONObject().put("success", yorumEkle(form))));
            case "begeni_durum.php":
                boolean begeniyor = begeni(alan(form, "kid"), alan(form, "isletmeid")) >= 0;
                return new JSONObject().put("begenidurum", liste.put(new JSONObject().put("success", begeniyor ? "1" : "0")
                        .put("message", begeniyor ? "Bu işletmeyi beğendiniz" : "Bu işletmeyi henüz beğenmediniz")));
            case "begeni.php":
                return new JSONObject().put("begeni", liste.put(begen(alan(form, "kid"), alan(form, "isletmeid"))));
            case "begendiklerim.php":
                for (JSONObject b : nesneler("begeniler")) {
                    if (b.getString("kullanici_id").equals(alan(form, "kid"))) liste.put(isletme(bul("isletmeler", "id", b.getString("isletme_id"))));
                }
                return new JSONObject().put("begendiklerim", liste);
            default:
                return null;
        }
    }

    private JSONArray kayitOl(Map<String, String> form, JSONArray liste) throws JSONException {
        String[] gerekli = {"k_ad", "k_soyad", "k_kadi", "k_mail", "k_sifre", "cinsiyet"};
        for (String g : gerekli) if (alan(form, g).isEmpty()) return liste;
        if (kullanici("Email", alan(form, "k_mail")) != null || kullanici("KullaniciAdi", alan(form, "k_kadi")) != null) return liste;
        JSONArray kullanicilar = veri.getJSONArray("kullanicilar");
        JSONObject yeni = new JSONObject().put("id", String.valueOf(yeniId(kullanicilar))).put("Adi", alan(form, "k_ad"))
                .put("Soyadi", alan(form, "k_soyad")).put("Email", alan(form, "k_mail")).put("KullaniciAdi", alan(form, "k_kadi"))
                .put("Sifre", alan(form, "k_sifre")).put("Cinsiyet", alan(form, "cinsiyet")).put("KullaniciTipi", "1");
        kullanicilar.put(yeni);
        return liste.put(sec(yeni, KULLANICI_ALANLARI));
    }

    private String yorumEkle(Map<String, String> form) throws JSONException {
        String isletmeId = alan(form, "isletmeid");
        if (bul("isletmeler", "id", isletmeId) == null || alan(form, "adsoyad").trim().isEmpty()
                || alan(form, "mail").trim().isEmpty() || alan(form, "mesaj").trim().isEmpty()) return "0";
        for (JSONObject y : nesneler("yorumlar")) {
            if (y.getString("isletme_id").equals(isletmeId) && y.getString("Mail").equalsIgnoreCase(alan(form, "mail").trim())) return "2";
        }
        veri.getJSONArray("yorumlar").put(new JSONObject().put("id", String.valueOf(yeniId(veri.getJSONArray("yorumlar")))).put("isletme_id", isletmeId).put("AdiSoyadi", alan(form, "adsoyad").trim())
                .put("Mail", alan(form, "mail").trim()).put("Mesaj", alan(form, "mesaj").trim()));
        return "1";
    }

    private JSONObject begen(String kullaniciId, String isletmeId) throws JSONException {
        if (bul("kullanicilar", "id", kullaniciId) == null) {
            return new JSONObject().put("success", "0").put("message", "Beğenmek için giriş yapmalısınız");
        }
        if (bul("isletmeler", "id", isletmeId) == null) return new JSONObject().put("success", "0").put("message", "İşletme bulunamadı");
        int sira = begeni(kullaniciId, isletmeId);
        if (sira >= 0) {
            veri.getJSONArray("begeniler").remove(sira);
            return new JSONObject().put("success", "0").put("message", "Beğeniniz geri alındı");
        }
        veri.getJSONArray("begeniler").put(new JSONObject().put("kullanici_id", kullaniciId).put("isletme_id", isletmeId));
        return new JSONObject().put("success", "1").put("message", "İşletmeyi beğendiniz");
    }

    /** The index of that user's like of that business in "begeniler", or -1. */
    private int begeni(String kullaniciId, String isletmeId) throws JSONException {
        JSONArray begeniler = veri.getJSONArray("begeniler");
        for (int n = 0; n < begeniler.length(); n++) {
            JSONObject b = begeniler.getJSONObject(n);
            if (b.getString("kullanici_id").equals(kullaniciId) && b.getString("isletme_id").equals(isletmeId)) return n;
        }
        return -1;
    }

    /** A business as the app reads it: every key, its category's, its images, then success. */
    private JSONObject isletme(JSONObject i) throws JSONException {
        JSONObject b = sec(i, ISLETME_ALANLARI);
        JSONObject kategori = bul("kategoriler", "id", i.getString("kategori_id"));
        for (String k : KATEGORI_ALANLARI) b.put(k, kategori.getString(k));
        JSONArray resimler = new JSONArray();
        JSONArray yollar = i.optJSONArray("resimler");
        for (int n = 0; yollar != null && n < yollar.length(); n++) resimler.put(new JSONObject().put("resim", yollar.getString(n)));
        return b.put("count_resimler", String.valueOf(resimler.length())).put("resimler", resimler.toString()).put("success", "1");
    }

    private JSONObject yorum(JSONObject y) throws JSONException {
        JSONObject yazan = kullanici("Email", y.getString("Mail"));
        JSONObject sonuc = new JSONObject().put("id", y.getString("id")).put("AdiSoyadi", y.getString("AdiSoyadi"))
                .put("Mail", y.getString("Mail")).put("Mesaj", y.getString("Mesaj")).put("Telefon", "").put("Konu", "");
        for (String k : "Adi Soyadi Email Profilresmi".split(" ")) sonuc.put(k, yazan == null ? "" : yazan.optString(k));
        return sonuc;
    }

    private static JSONObject sec(JSONObject kaynak, String[] alanlar) throws JSONException {
        JSONObject sonuc = new JSONObject();
        for (String k : alanlar) sonuc.put(k, kaynak.optString(k));
        return sonuc;
    }

    private JSONObject kullanici(String alan, String deger) throws JSONException {
        for (JSONObject k : nesneler("kullanicilar")) if (!deger.isEmpty() && k.getString(alan).equalsIgnoreCase(deger)) return k;
        return null;
    }

    private JSONObject bul(String dizi, String alan, String deger) throws JSONException {
        for (JSONObject o : nesneler(dizi)) if (o.getString(alan).equals(deger)) return o;
        return null;
    }

    private JSONObject[] nesneler(String dizi) throws JSONException {
        JSONArray a = veri.getJSONArray(dizi);
        JSONObject[] sonuc = new JSONObject[a.length()];
        for (int n = 0; n < a.length(); n++) sonuc[n] = a.getJSONObject(n);
        return sonuc;
    }

    private static int yeniId(JSONArray kayitlar) throws JSONException {
        int enBuyuk = 0;
        for (int n = 0; n < kayitlar.length(); n++) enBuyuk = Math.max(enBuyuk, Integer.parseInt(kayitlar.getJSONObject(n).getString("id")));
        return enBuyuk + 1;
    }

    private static String alan(Map<String, String> form, String ad) {
        String deger = form.get(ad);
        return deger == null ? "" : deger;
    }
}
