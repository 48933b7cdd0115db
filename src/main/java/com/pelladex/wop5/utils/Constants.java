/*
 * Collects the string constants the app shares in one place: a status value, a key, the service
 * endpoint addresses, and groups of Tag_ names, one group per kind of record, each holding a field
 * name. Every member is a public static final String set from a literal, so each is a compile-time
 * constant that the compiler copies into any class using it. After changing a value, recompile
 * every class that reads it, or the old text stays in their code. No state or methods live here,
 * so there is no call order to follow.
 */
package com.pelladex.wop5.utils;

/**
 * Members are reached through the class name; nothing here needs an instance.
 */
public class Constants {

	// WEB SERVER DURUMLARI
	public static final String success = "success";
	
	public static final String web_guvenlik = "YOUR_WEB_SECURITY_KEY";
	/**
	 * Endpoint addresses follow one pattern: a scheme, one host, the app_mobil path, then a script
	 * name, and web_sifreunuttum alone adds a mail subfolder. None is built from a shared base, so
	 * moving the service means editing every address in this group.
	 */
	public static final String web_katagorigetir = "http://service.example/app_mobil/katagorigetir.php";
	public static final String web_isletme = "http://service.example/app_mobil/katagoriisletme.php";
	public static final String web_katagori_to_isletme = "http://service.example/app_mobil/katagori_to_isletme.php";
	public static final String web_kampanyalar = "http://service.example/app_mobil/kampanyalar.php";
	public static final String web_sayfalar = "http://service.example/app_mobil/sayfalar.php";
	public static final String web_login = "https://service.example/app_mobil/login.php";
	public static final String web_kayit_ol = "https://service.example/app_mobil/kayit_ol.php";

	public static final String web_sifreunuttum = "https://service.example/app_mobil/mail/sifregonder.php";
	public static final String web_isletme_ara = "http://service.example/app_mobil/isletme_ara.php";
	public static final String web_isletme_yorumlar = "http://service.example/app_mobil/isletme_yorumlar.php";
	public static final String web_woptv = "http://service.example/app_mobil/woptv.php";
	public static final String web_sosyalsorumluluk = "http://service.example/app_mobil/sosyalsorumluluk.php";
	public static final String web_makaleler = "http://service.example/app_mobil/makaleler.php";
	
	public static final String web_isletme_begen = "http://service.example/app_mobil/begeni.php";
	public static final String web_isletme_begeni_durum = "http://service.example/app_mobil/begeni_durum.php";
	public static final String web_isletme_begendiklerim = "http://service.example/app_mobil/begendiklerim.php";
	public static final String web_isletme_yorumekle = "http://service.example/app_mobil/yorumekle.php";

	/**
	 * Tag_Kullanici_id is the bare value id, while the other user tags carry a Kullanici_ prefix.
	 * Values are matched as exact strings, so case matters: Tag_isletme_telefon (telefon) and
	 * Tag_yorumlar_Telefon (Telefon) are different names.
	 */
	public static final String Tag_Kullanici_id = "id";
	public static final String Tag_Kullanici_Gsm = "Kullanici_Gsm";
	public static final String Tag_Kullanici_adi= "Kullanici_adi";
	public static final String Tag_Kullanici_soyadi= "Kullanici_soyadi";
	public static final String Tag_Kullanici_telefon= "Kullanici_telefon";
	public static final String Tag_Kullanici_Email= "Kullanici_Email";
	public static final String Tag_Kullanici_sifre= "Kullanici_sifre";
	public static final String Tag_Kullanici_Cinsiyet= "Cinsiyet";
	public static final String Tag_Kullanici_Profilresmi = "Profilresmi";
	public static final String Tag_Kullanici_KullaniciAdi = "Kullanici_KullaniciAdi";
	public static final String Tag_Kullanici_KullaniciTipi = "KullaniciTipi";
	

	/**
	 * These names are spelled katagori but their values are spelled kategori, so search by value
	 * when tracing where a field is read. Tag_katagori_id has the same value, id, as the id tag of
	 * every other group.
	 */
	public static final String Tag_katagori_id = "id";
	public static final String Tag_katagori_adi = "kategori_adi";
	public static final String Tag_katagori_url = "kategori_url";
	public static final String Tag_katagori_kisaicerik = "kategori_kisa_icerik";
	public static final String Tag_katagori_resim= "kategori_resim";
	public static final String Tag_katagori_banner= "kategori_banner";
	
	/**
	 * Several business tags repeat values from the category group: kategori_url,
	 * kategori_kisa_icerik, kategori_resim, kategori_adi and kategori_banner each appear under
	 * both prefixes. Each copy is a separate constant, so changing one does not change its twin.
	 */
	public static final String Tag_isletme_id = "id";
	public static final String Tag_isletme_adi = "adi";
	public static final String Tag_isletme_url = "url";
	public static final String Tag_isletme_kategori_url = "kategori_url";
	public static final String Tag_isletme_kategori_kisa_icerik = "kategori_kisa_icerik";
	public static final String Tag_isletme_kategori_resim = "kategori_resim";
	public static final String Tag_isletme_banner = "banner";

	public static final String Tag_isletme_aciklama = "aciklama";
	public static final String Tag_isletme_telefon1 = "telefon1";
	public static final String Tag_isletme_telefon2 = "telefon2";

	public static final String Tag_isletme_etiketler = "etiketler";
	public static final String Tag_isletme_etiket_url = "etiket_url";
	
	public static final String Tag_isletme_iller_adi = "iller_adi";
	public static final String Tag_isletme_iller_id = "iller_id";
	public static final String Tag_isletme_ilceler_adi = "ilceler_adi";
	public static final String Tag_isletme_ilceler_id = "ilceler_id";
	
	public static final String Tag_isletme_resimler = "resimler";
	
	public static final String Tag_isletme_count_resimler = "count_resimler";
	public static final String Tag_isletme_eklenme_tarihi = "eklenme_tarihi";
	public static final String Tag_isletme_konumu = "konumu";
	
	public static final String Tag_isletme_telefon = "telefon";
	public static final String Tag_isletme_mail_adresi = "mail_adresi";

	public static final String Tag_isletme_hit = "hit";
	public static final String Tag_isletme_sira = "sira";
	public static final String Tag_isletme_kategori_adi = "kategori_adi";
	public static final String Tag_isletme_Description = "Description";
	public static final String Tag_isletme_Title = "Title";
	public static final String Tag_isletme_kategori_banner = "kategori_banner";
	

	/**
	 * Campaign tags share id, adi, url and banner with the business group and Durumu with the page
	 * group, so a rename must touch every copy.
	 */
	public static final String Tag_kampanya_id = "id";
	public static final String Tag_kampanya_adi = "adi";
	public static final String Tag_kampanya_url = "url";
	public static final String Tag_kampanya_kisa_icerik = "kisa_icerik";
	public static final String Tag_kampanya_resim = "resim";
	public static final String Tag_kampanya_banner = "banner";
	public static final String Tag_kampanya_Durumu = "Durumu";
	public static final String Tag_kampanya_tarih = "tarih";
	public static final String Tag_kampanya_YorumYapilsinMi = "YorumYapilsinMi";
	public static final String Tag_kampanya_icerik = "icerik";

	
	/**
	 * Page tags reuse sira, hit and Description from the business group as separate constants.
	 */
	public static final String Tag_sayfalar_id = "id";
	public static final String Tag_sayfalar_sayfa_adi = "sayfa_adi";
	public static final String Tag_sayfalar_sayfa_url = "sayfa_url";
	public static final String Tag_sayfalar_sayfa_icerik = "sayfa_icerik";
	public static final String Tag_sayfalar_sayfa_kisa_icerik = "sayfa_kisa_icerik";
	public static final String Tag_sayfalar_sayfa_resim = "sayfa_resim";
	public static final String Tag_sayfalar_ust_id = "ust_id";
	public static final String Tag_sayfalar_sira = "sira";
	public static final String Tag_sayfalar_hit = "hit";
	public static final String Tag_sayfalar_Durumu = "Durumu";
	public static final String Tag_sayfalar_Description = "Description";

	/**
	 * Tag_yorumlar_kProfilresmi has the same value as Tag_Kullanici_Profilresmi, whereas
	 * Tag_yorumlar_kEmail is Email and Tag_Kullanici_Email is Kullanici_Email, so the two groups
	 * cannot swap tags freely.
	 */
	public static final String Tag_yorumlar_id = "id";
	public static final String Tag_yorumlar_kAdi = "Adi";
	public static final String Tag_yorumlar_kSoyadi = "Soyadi";
	public static final String Tag_yorumlar_kEmail = "Email";
	public static final String Tag_yorumlar_kProfilresmi= "Profilresmi";
	public static final String Tag_yorumlar_AdiSoyadi= "AdiSoyadi";
	public static final String Tag_yorumlar_Telefon= "Telefon";
	public static final String Tag_yorumlar_Konu= "Konu";
	public static final String Tag_yorumlar_Mail= "Mail";
	public static final String Tag_yorumlar_Mesaj= "Mesaj";
	
	/**
	 * The remaining business tags mix cases, such as Tipi and Logo against lowercase gsm1 and
	 * gsm2; keep each value's case exactly as written.
	 */
	public static final String Tag_isletme_Tipi = "Tipi";
	public static final String Tag_isletme_Logo = "Logo";
	public static final String  Tag_isletme_gsm1 = "gsm1";
	public static final String  Tag_isletme_gsm2 = "gsm2";

	public static final String  Tag_isletme_WebAdresi = "WebAdresi";
	public static final String  Tag_isletme_Adres_Tarifi = "Adres_Tarifi";

	public static final String  Tag_isletme_yetkili = "yetkili";
	public static final String  Tag_isletme_Kapak_resim = "Kapak_resim";
	public static final String  Tag_isletme_Video = "Video";

	public static final String  Tag_isletme_FacebookKisaURL = "FacebookKisaURL";
	public static final String  Tag_isletme_GoogleKisaURL = "GoogleKisaURL";
	public static final String  Tag_isletme_Adresi = "Adresi";

	/**
	 * These values differ from the plain id used by each group's id tag, so they name separate
	 * fields.
	 */
	public static final String  Tag_isletme_Kategoriler_id = "Kategoriler_id";
	public static final String  Tag_isletme_Isletme_Rehberi_id = "Isletme_Rehberi_id";
	public static final String  Tag_isletme_Sure = "Sure";
	public static final String  Tag_isletme_Sectiklerimiz = "Sectiklerimiz";

	
}
