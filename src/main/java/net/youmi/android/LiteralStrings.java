/*
 * Supplies fixed text on demand. Each decodeText method parses a base-26 numeral into a
 * BigInteger, takes its bytes and builds a String from them on every call. Two methods return
 * ordinary literals instead. The methods are static, share no state and keep no cache, so any of
 * them may be called in any order, and each decoding call allocates a new BigInteger, byte array
 * and String.
 */
package net.youmi.android;

import java.math.BigInteger;

// Each method rebuilds its text from the bytes of a base-26 number.
public class LiteralStrings {

	/**
	 * Radix 26 reads the digits 0-9 as values 0-9 and the letters a-p as 10-25, in upper or lower
	 * case; any other character makes the constructor throw NumberFormatException. Example: the
	 * numeral "1p" is 1*26+25 = 51, which becomes the single byte 0x33.
	 */
	public static String decodeText01() {
		return new String(new BigInteger("20g0p0n36bo6n3228pi49h34177h9ke9o12a",
				26).toByteArray());
	}

	
	/**
	 * toByteArray gives the shortest big-endian two's-complement form, so when the top bit of the
	 * leading byte is set, an extra 0x00 byte is put in front and becomes part of the text.
	 * Example: "4o" is 4*26+24 = 128 and comes back as the two bytes 0x00 0x80, while "4n" is 127
	 * and comes back as the single byte 0x7F.
	 */
	public static String decodeText02() {
		return new String(new BigInteger("5061jf2o36115bfe2", 26).toByteArray());
	}

	
	/**
	 * new String(byte[]) decodes with the platform's default charset, so a byte above 0x7F can
	 * become different characters, or a replacement character, depending on that default; bytes up
	 * to 0x7F map the same way in ASCII-compatible charsets.
	 */
	public static String decodeText03() {
		return new String(new BigInteger("hg8p8bcin3ho03bjdi1i7j", 26)
				.toByteArray());
	}

	
	/**
	 * None of the numerals carries a minus sign and none is zero, so every parsed value is
	 * positive and no byte array here starts with the 0xFF padding a negative number would get.
	 */
	public static String decodeText04() {
		return new String(new BigInteger("5imjife", 26).toByteArray());
	}

	
	/**
	 * Each base-26 digit carries about 4.7 bits, so an n-digit numeral yields roughly n*4.7/8
	 * bytes, plus the possible leading zero byte; lengthening or shortening a numeral changes the
	 * byte count accordingly.
	 */
	public static String decodeText05() {
		return new String(new BigInteger("9b8f508da3bl7ojg59f6g0echkk3p", 26)
				.toByteArray());
	}

	
	public static String decodeText06() {
		return new String(new BigInteger("195a148954nkeecpo95fo2nbo11h3pok7",
				26).toByteArray());
	}

	
	/**
	 * The radix 26 must stay paired with the numeral: parsing the same characters in another radix
	 * gives a different number, and so different bytes and text, or throws if a digit is out of
	 * range for that radix.
	 */
	public static String decodeText07() {
		return new String(new BigInteger(
				"ilcofchd3coa92hd2n59a33694963c37mjam52d", 26).toByteArray());
	}

	
	public static String decodeText08() {
		return new String(new BigInteger("3ep4plej4m4p7ege4ean82omlkgicb7", 26)
				.toByteArray());
	}

	
	/**
	 * Long numerals like this cost more to convert, since both the BigInteger parse and the byte
	 * copy grow with the digit count, and the work is repeated on every call; a caller that needs
	 * the text often can hold on to the returned String.
	 */
	public static String decodeText09() {
		return new String(
				new BigInteger(
						"11ff3non610eg807ejhmk1nmip51p41fih23dp9j2455ibjl2hphc9hkkeielngh1d20ifk501llk3o",
						26).toByteArray());
	}

	
	public static String decodeText10() {
		return new String(
				new BigInteger(
						"1gglm3cjilkjddejo9f9ap54djpfchh0hkk39oki9lbf6d7if93i947a8075m50hoi0fc34bje9mecclbjlo",
						26).toByteArray());
	}

	
	public static String decodeText11() {
		return new String(new BigInteger("2g941j3idb2l4gf73lefblnkl9mbkgpph9lnic14o2f764676ak0cgd6pme2", 26).toByteArray());
	}
	
	
	public static String decodeText12() {
		return new String(new BigInteger("41g3i644fppak1f076047aici4bb49lh1mj8c42a0ic28jmb362io6140bifda1k2", 26).toByteArray());
	}	
	

	/**
	 * Every call returns a new String object, even for the same numeral, so results from two calls
	 * must be compared with equals rather than ==.
	 */
	public static String decodeText13() {
		return new String(new BigInteger("nlj185c6875m939inobcobinkep", 26)
				.toByteArray());
	}

	
	public static String decodeText14() {
		return new String(new BigInteger("g10oh5e62ii99de59hlfe0de3n73gamgc317nbb", 26).toByteArray());
	}
	
	
	public static String decodeText15() {
		return new String(new BigInteger("ojlh6oelh1c3o3l449kgole87hl9lj077l22cpj9e7278fa4833nbiah1mjgamaf1nhh30b8dhkam231jh6okkd2", 26).toByteArray());
	}
	
	
	public static String decodeText16() {
		return new String(new BigInteger("klk9jp8g760kjb8jblnagfjfld0i14bg", 26).toByteArray());
	}
	
	public static String decodeText17() {
		return new String(new BigInteger("9g2dka21g9ci6g0n48j7plg8n9o20gh4a8", 26).toByteArray());
	}
	
	public static String decodeText18() {
		return new String(new BigInteger("18ik855fc93lm2ci", 26).toByteArray());
	}
	
	public static String decodeText19() {
		return new String(new BigInteger("675kmn7an20bi27n71165k5l", 26).toByteArray());
	}
	
	public static String decodeText20() {
		return new String(new BigInteger("2deh1bd", 26).toByteArray());
	}
	
	public static String decodeText21() {
		return new String(new BigInteger("871fa6d23j3oo862990k7ie8257bpmh8jh030d4i0c32pfb1jko", 26).toByteArray());
	}
		
	public static String decodeText22() {
		return new String(new BigInteger("80hkbjppk22o75mm7ho84n9fm3eg7eeo0ojf1ecd1po0lpm19fi", 26).toByteArray());
	}
	
	public static String decodeText23() {
		return new String(new BigInteger("812dhg216o89eg939df9bdi2n43o4aia971o8llc821mpkd45i9", 26).toByteArray());
	}
	
	public static String decodeText24() {
		return new String(new BigInteger("a6k3f4bb05dg449i7alapfpkdmb22p4p1m16ch7bm2c1m6edg8c", 26).toByteArray());
	}
	
	public static String decodeText25() {
		return new String(new BigInteger("a6idf6b580hjjlhfg67hb3odnaaikm1295i1m57p0i60hdb7jn6", 26).toByteArray());
	}
	
	public static String decodeText26() {
		return new String(new BigInteger("8adg7030b1ge5flc80ahkn9ghcp5ig3bhnmnpmliege8ef6i2ji", 26).toByteArray());
	}
	
	
	public static String decodeText27() {
		return new String(new BigInteger("8adg7033n6cb021do7bfll69g473718gn3mem4ml5a1gpcd1feo", 26).toByteArray());
	}
	
	public static String decodeText28() {
		return new String(new BigInteger("a6h59mkh6leo2m9iehcod84m03cl554ii5f5laojon4nkg07c4m", 26).toByteArray());
	}
	
	public static String decodeText29() {
		return new String(new BigInteger("a6h59o2f042cfc4dno7o8bfaa85da3k1jm0b5flnpn51k689k83", 26).toByteArray());
	}
	
	public static String decodeText30() {
		return new String(new BigInteger("3766jggfcmg45f7m4go034n1pgeil1pgjm8cob34l47mb0hn6c21a", 26).toByteArray());
	}
	
	public static String decodeText31() {
		return new String(new BigInteger("8h27npeklbj5b5k00n3nlk46d53kghbapoinch9586k2ee865ni", 26).toByteArray());
	}
	
	public static String decodeText32() {
		return new String(new BigInteger("80onhegmli5a4m7mkonkc66k3745imc4kb64ielnfm5phn61e1i", 26).toByteArray());
	}
	
	public static String decodeText33() {
		return new String(new BigInteger("80oodmo974fm87l44bjmnj7nif7g3e8ficf6i6e4dlccablpmag", 26).toByteArray());
	}
	
	public static String decodeText34() {
		return new String(new BigInteger("8443l4m9igl7j01iemnhn3fj48fm2jf7gj41k694ci4k7h62l7i", 26).toByteArray());
	}
	
	public static String decodeText35() {
		return new String(new BigInteger("844480k7nikkn740if7e023l2gh2d7nbc8321078b4kmbdjon6p", 26).toByteArray());
	}
	
	public static String decodeText36() {
		return new String(new BigInteger("apk724nc8l0a1jaiie8o55dbn8lf017hpg8d8cb3npg8bjhg0ba", 26).toByteArray());
	}
	
	
	public static String decodeText37() {
		return new String(new BigInteger("apk724nfkpm6m5gk8l9m63a4m0dja5mm083bmacee7245gnmm16", 26).toByteArray());
	}
	
	public static String decodeText38() {
		return new String(new BigInteger("8n94cn4mil2e1al87c5j2he73jldk7ofh2og9i1be2fl3febhh2", 26).toByteArray());
	}
	
	public static String decodeText39() {
		return new String(new BigInteger("8n94cn504poaln19nj6h3fb02bdi4cdjhkjeng2m4a1gnckid6o", 26).toByteArray());
	}
	
	public static String decodeText40() {
		return new String(new BigInteger("96pl640epbffd5iil4829gjkf1i120i89oio2n8odb4dihkmlfe", 26).toByteArray());
	}
	
	public static String decodeText41() {
		return new String(new BigInteger("96pl640ibgbc7hokbb90aegddja5c57cagdmgla93ig9cf13h5a", 26).toByteArray());
	}
	
	public static String decodeText42() {
		return new String(new BigInteger("a9phe4j3674e8g878h6pjb5m97m2e94g2c9iei53pde1pgmd06k", 26).toByteArray());
	}
	
	public static String decodeText43() {
		return new String(new BigInteger("a9phe4j6ic0b32e8oo7nk92f7pe6odjk344h2g6efkpnje2jlmg", 26).toByteArray());
	}
	
	public static String decodeText44() {
		return new String(new BigInteger("ajcj2ol8214kcfec3mjblj7ndk74da4ma50o4pi9adiecijkjpi", 26).toByteArray());
	}
	
	public static String decodeText45() {
		return new String(new BigInteger("ajcj2olbe60h71kdk3k9mh4gcbp8nek0amlminjk0l4a6g01ffe", 26).toByteArray());
	}
	
	/**
	 * Returned as a plain literal rather than decoded. Java interns string literals, so every call
	 * returns the same String instance, unlike the decoding methods.
	 */
	public static String adServiceName() {
		return "AdService";
	}
	
	/**
	 * Like adServiceName, a literal: no BigInteger work and no dependence on the default charset.
	 */
	public static String expServiceName() {
		return "ExpService";
	}
	
	public static String decodeText46() {
		return new String(new BigInteger("6bjphliigj0bncpp5m2a1ej6", 26).toByteArray());
	}

	public static String decodeText47() {
		return new String(new BigInteger("15mbpeg2lied8ik5", 26).toByteArray());
	}
	
	public static String decodeText48() {
		return new String(new BigInteger("363gnbci4l0o6p", 26).toByteArray());
	}
	
	public static String decodeText49() {
		return new String(new BigInteger("1lp8897ednpbmc232pe64ka3fb3okj9a6a0mip", 26).toByteArray());
	}
	
	public static String decodeText50() {
		return new String(new BigInteger("8e4k4gme1h2k", 26).toByteArray());
	}
	
	public static String decodeText51() {
		return new String(new BigInteger("15mbpeg347lbgbn2", 26).toByteArray());
	}

	public static String decodeText52() {
		return new String(new BigInteger("363h0c552lg6h3", 26).toByteArray());
	}
	
	public static String decodeText53() {
		return new String(new BigInteger("8e4k303999hf", 26).toByteArray());
	}
	
	public static String decodeText54() {
		return new String(new BigInteger("17p8hfae9o736pif3fjda1jn229659kdb", 26).toByteArray());
	} 
	
	public static String decodeText55() {
		return new String(new BigInteger("mei7kaap9i", 26).toByteArray());
	}
	
	public static String decodeText56() {
		return new String(new BigInteger("15mboci8jp6ipj2h", 26).toByteArray());
	}
	
	public static String decodeText57() {
		return new String(new BigInteger("15mbp0h62696mo14", 26).toByteArray());
	}
	
	public static String decodeText58() {
		return new String(new BigInteger("om3mo1m6", 26).toByteArray());
	}
	
	/**
	 * A four-digit numeral is at most 26^4-1 = 456975, which fits in 19 bits, so this yields at
	 * most three bytes, the sign check included.
	 */
	public static String decodeText59() {
		return new String(new BigInteger("1ilh", 26).toByteArray());
	} 

	public static String decodeText60() {
		return new String(new BigInteger("68c4nhf", 26).toByteArray());
	}
	
	public static String decodeText61() {
		return new String(new BigInteger("8k2d1ic3oe9j", 26).toByteArray());
	}
	public static String decodeText62() {
		return new String(new BigInteger("25pfnpaa8", 26).toByteArray());
	}
	
	/**
	 * decodeText72 uses the identical numeral "ea92g", so the two methods return equal text; the
	 * same holds for decodeText59 with decodeText74 and for decodeText60 with decodeText73.
	 */
	public static String decodeText63() {
		return new String(new BigInteger("ea92g", 26).toByteArray());
	}
	
	public static String decodeText64() {
		return new String(new BigInteger("29io82pp5", 26).toByteArray());
	}
	
	public static String decodeText65() {
		return new String(new BigInteger("b81185inei5092d95", 26).toByteArray());
	}
	
	public static String decodeText66() {
		return new String(new BigInteger("dp32h", 26).toByteArray());
	}
	
	public static String decodeText67() {
		return new String(new BigInteger("2leoppd41990i0",26).toByteArray());
	}
	public static String decodeText68() {
		return new String(new BigInteger("5imfo33",26).toByteArray());
	}
	public static String decodeText69() {
		return new String(new BigInteger("4m9jla2547p7",26).toByteArray());
	}
	public static String decodeText70() {
		return new String(new BigInteger("5d9g1",26).toByteArray());
	}
	public static String decodeText71() {
		return new String(new BigInteger("137h8e8hdal8612h",26).toByteArray());
	}
	/**
	 * Same numeral as decodeText63; changing one without the other makes the two stop returning
	 * equal text.
	 */
	public static String decodeText72() {
		return new String(new BigInteger("ea92g",26).toByteArray());
	}
	public static String decodeText73() {
		return new String(new BigInteger("68c4nhf",26).toByteArray());
	}
	public static String decodeText74() {
		return new String(new BigInteger("1ilh",26).toByteArray());
	}
	
	/**
	 * The one-line methods from here on work exactly like the multi-line ones above; only the
	 * layout differs.
	 */
	public static String decodeText75() {return new String(new BigInteger("4ch36paoi4m36fioco3",26).toByteArray());}
	public static String decodeText76() {return new String(new BigInteger("4cg6m5aeme7p6oj3kdp",26).toByteArray());}
	
	/**
	 * Five-digit numerals such as this one are below 26^5 = 11881376, which is under 2^24, so they
	 * give at most three bytes before the sign-byte rule and at most four with it.
	 */
	public static String decodeText77() {return new String(new BigInteger("fhn3j",26).toByteArray());}
	public static String decodeText78() {return new String(new BigInteger("glo2g",26).toByteArray());}
	public static String decodeText79() {return new String(new BigInteger("1709l3h03o5kj0ac",26).toByteArray());}
	public static String decodeText80() {return new String(new BigInteger("2p8f73b25i54cl",26).toByteArray());}
	public static String decodeText81() {return new String(new BigInteger("1hif",26).toByteArray());}
	
	public static String decodeText82() {return new String(new BigInteger("5lk99in1opg8dapdmc4edhlf8g2jd5endjhb6jj605h4k6ml61llgbka2j686403fo3imi",26).toByteArray());}
	public static String decodeText83() {return new String(new BigInteger("868cofic73pnffdo0cga1k328ifdlcplpaf8hji5h7d6mi138enpf6m7cknp3pcea01ghkhpk3o",26).toByteArray());}
	public static String decodeText84() {return new String(new BigInteger("4afmbfa347b91jkmpc737m26kdi9hhfk610jeg3jm2p3356k58535lbaek6o8dm3cdjhjn3opho86o6cmi",26).toByteArray());}
	public static String decodeText85() {return new String(new BigInteger("anln8jn4769cgd68cad6n01pn9njhioojm0e2bjod8mc63f25do5bdp9hb2e9ee",26).toByteArray());}
	public static String decodeText86() {return new String(new BigInteger("3347hc6hmmb929ep2ck993c2apl2o3hoca46pclp9k5ofhcgmg99aankg2l59npo0o0nk7p35odl8",26).toByteArray());}
	public static String decodeText87() {return new String(new BigInteger("38e1koh5ae8l95n9bmohbjg8e7pnhb371gnoafn942552n5kfph1h3gh261kmcecj5oof89f4e17lfc113npm1i7ep418a",26).toByteArray());}
	public static String decodeText88() {return new String(new BigInteger("65lja4g5k3jifiblb5n77omg95de6mekjb2gcnml0hgjh7ab3cj2j0m507flo1a9bc23f24259m7doiooha0dpg",26).toByteArray());}
	public static String decodeText89() {return new String(new BigInteger("14j47e0hm12njd8792dmc1o31m63mli8h0020j0c9m74e67p6o6dgedelhld081jl717o957d8k6plo",26).toByteArray());}
	public static String decodeText90() {return new String(new BigInteger("2o357edll7a4deflnahfimc9a185jmcpib58ebfaaf05e2d58h4c0iegef18",26).toByteArray());}
	public static String decodeText91() {return new String(new BigInteger("5c95dh6ag9dbe8g4kkjkk1n08el32fh60a5nff32eid4ba483kkaa",26).toByteArray());}
	public static String decodeText92() {return new String(new BigInteger("65lja4g5k3jifiblb5n77omg95de6mekjb2gcnml0hgjh7b95eejk8kjh05c0bpoeo9gehmjchbm0hdb7e9820m",26).toByteArray());}
	public static String decodeText93() {return new String(new BigInteger("14j47e0hm12njd8792dmc1o31m63mli8h0020j0c9m74e683llm4akjld31i5cc3b62l7pcedf6fpd0",26).toByteArray());}
	public static String decodeText94() {return new String(new BigInteger("2o357edll7a4deflnahfimc9a185jmcpiebdpdp22gc0loccc6lmch35mbca",26).toByteArray());}
	public static String decodeText95() {return new String(new BigInteger("5c95dh6ag9dbe8g4kkjkk1n08el32fh60a5nff7a26ln3lm6bg1pg",26).toByteArray());}
	/**
	 * Parsing happens only when the method runs, so a mistyped numeral still compiles and shows up
	 * only at call time, as a NumberFormatException or as different bytes.
	 */
	public static String decodeText96() {return new String(new BigInteger("19h6o115n0m1k9792mm8np50k7l51iblpln41ohi5dn5h217g6bmk0mm9p107f6ml3bp8dmg84pji93l9i9311480eam5bbpcpm9cb1mooee56kh2f4hhbefhknk9623eabd9i6cf5afgkhjaoi",26).toByteArray());}
	public static String decodeText97() {return new String(new BigInteger("6b4eh90ee2nf6n1kgnebg9jmg0dphkjnll81nmcmo5hmfo8nh3ibdbm941o590agjlpi15o6k2m27bfn3n01kl62f58knc534jpf1h64cb1k3ifm226jg7baa3j2ef8p2bp69fjojla0141ehh9e7cho79l21dj7h59dlma1lbakh9baiijg32n9akmef39e75ik3e90182bbn",26).toByteArray());}
	public static String decodeText98() {return new String(new BigInteger("e95lg85h8j18lka",26).toByteArray());}
	public static String decodeText99() {return new String(new BigInteger("5pocafc",26).toByteArray());}
	public static String decodeText100() {return new String(new BigInteger("5ppjnpc",26).toByteArray());}
	public static String decodeText101() {return new String(new BigInteger("21kle90mkpd6lo4il728eglo28",26).toByteArray());}
	/**
	 * To add text in this form, its bytes must be read as an unsigned big-endian number and
	 * written in base 26 with the digits 0-9 and a-p. A leading 0x00 byte in that text would not
	 * come back, because toByteArray emits a leading zero only when the next byte's top bit is
	 * set.
	 */
	public static String decodeText102() {return new String(new BigInteger("65d28kklm9ob2ea4ak7mcj92h7giiio08mfpjke0704l45e69fk7iecaje",26).toByteArray());}
}
