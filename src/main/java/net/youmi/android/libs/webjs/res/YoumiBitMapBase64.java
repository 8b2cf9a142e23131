package net.youmi.android.libs.webjs.res;

/**
 * Base64 PNG images of the widgets, decoded by Util_Res_Base64_Parser, one solid shape
 * each: a blue down arrow and a green three-quarter ring (48x48) for the
 * pull-to-refresh header, and a dark grey rounded square (24x24) as the nine-patch background of
 * the centre toast.
 */
public class YoumiBitMapBase64 {

	/**
	 * Pull-to-refresh arrow: a solid blue arrow pointing down.
	 */
	public static String getRefreshFrameArrows() {
		return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAABb0lEQVR4Xu2VsU1DMRRFQ0XLAJQUfIQQI7AFU1CkQQkVC7BH"
			+ "tsgOGSELpE0TGZsKHfmifD/beUI+0imv35Vc3MViMBhUY1qHcI7MuYFFlcy5gUWVzLmBRZXMuYFFlcy5gUWVzLmBRZXMuYFF"
			+ "lcy5gUWVzLmBRZXMuYFFlcy5gUWVzLmBRZXMuYFFlcy5gUWVzLmBRZXMuYFFlcy5gUWVzLmBRZXMuYFFlcy5gUWVzLmBRZXM"
			+ "NeVhHb5YoJfpNvsUEK7iYxs+3sFNus02Rdy9hev44DZzpJXbdJM9TDx/hpv48C5zrLa7dIv3q/D0Hm7jgX3maC336QbvVmX6"
			+ "CI/x0CFz3Oohvc17TbhfhZd48JgpUeoxvck7TZlW4TUePmXKzPWU3uL7XYhfvswUmmd8g+92xTJ0lYbKSvHQ1RsqKwVDV3+o"
			+ "rMwYunZDZeWMoWs/VFb+GLp+Q2UlM3T9h8rKr6G73FBZ+Rm6Sw/VYPDP+QaVXmdQ376L/wAAAABJRU5ErkJggg==";
	}

	/**
	 * Pull-to-refresh progress image: a solid green three-quarter ring, so that its rotation shows.
	 */
	public static String getRefreshFrameProgress() {
		return "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAACa0lEQVR4Xu2ZsU7bUBiFA4KloguwtWMFD8AAEovjG9mmIqzw"
			+ "KO2CsvEGICQgNlQdaMbsPAFLO8MSiQUeICy49zgGwbnXIU6I/Q/+pCNQ+P//HBzn5tqu1SoqKiYnrs3Uz711FQY/Veh3VOj9"
			+ "1T/vtGIuFYUbbX9xo+BAB+0hrE3cIwL/xF90Q/9QB3zkwCzuLR0Vebs62AMHzRL3l4Zz5cw1Qv+IA74nnlMKzePmJx2my+FG"
			+ "Ec8qHBz5HOGvtfbdM891LvxvzqWzwPMKZ5TTphH5l/XTYJV7S0e1gz0O+1bBTaO9tcF9IlCRWtIh783QL7pyfjeXuU8M6TrP"
			+ "oV/Crx2vzXOPGJxfW191yL4lOHSLd4d7RJFuDzg49CT2nH+m1WrNqsy9TfCH68Ux2FVy8MHRF7lUMo2298MSHrrmWpGoZD9v"
			+ "hIf2uVYkevn8Zwkfq8ivc61IVNaXV/R9hWtFojLW/83Tnc9cKxIJ/wC82D9Vn2sNlIBTCF6G/0D3XGsg4UMML8NfC9m41kAJ"
			+ "WEbhZfGHOlxrIOGLDF4W/xjZuNag7K0EPOBl8Y+RjesNyt7MwcP0TdRDNq63UtZ2GrPhYfGNkYnrMynjgia9hL21+EF9ZOKe"
			+ "oRR5SYlZmGnxSYQs3PMuRV3UY8aw8EmGcd/xad9WGZzzwY0595V0Bu7LxTRubKEWPTyHBW/uzc2ktxYT6d/xGv6W1nCfTV14"
			+ "c56xmOTm7pjqwpNzTMS4t9fzCh4fduRt5H3AkUMPmM1+UyHPI6YR9IhZmMk+U2eUh3xD1EMvZvDc4hnymDXVXfpaBzXJrlL3"
			+ "8JiKior8/AdMRH+Yh/lUlQAAAABJRU5ErkJggg==";
	}

	/**
	 * Centre toast background: a solid dark grey (alpha 0xE0) square with 6 px rounded corners,
	 * without the nine-patch border pixels (the chunk below carries the stretch areas).
	 */
	public static String getNinePatch_CenterToast_Background_PngBase64() {
		return "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAnElEQVR4Xr2WQQoDIRAE++If9h2Ovsf8cPeUn+w9T9kxaA6N"
			+ "h2TpyUAplNgIgiMwysxSzvnh8+6czutH+p59ZKSZ+65a61ZKeS423aJn9czPyZXhk5GZ4EPjRSENPhyLBRUH7N6FfsuJhZQC"
			+ "FmrAQg1YqAELNWChBizUgIUasFADFmrAQg1YqIH94bELf67DG05sywxv+rMs6NtyAeqPLb7YMmPgAAAAAElFTkSuQmCC";
	}

	/**
	 * Serialized nine-patch chunk of the toast background, in the device byte order that
	 * NinePatchDrawable takes: x and y stretch areas 6..18, padding 6 on each side, nine regions
	 * with no single colour.
	 */
	public static String getNinePatch_CenterToast_Background_PngChunkBase64() {
		return "AAICCSAAAAAoAAAABgAAAAYAAAAGAAAABgAAADAAAAAGAAAAEgAAAAYAAAASAAAAAQAAAAEAAAABAAAAAQAAAAEAAAABAAAA"
			+ "AQAAAAEAAAABAAAA";
	}

}
