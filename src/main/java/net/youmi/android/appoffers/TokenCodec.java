/*
 * Encodes hex and byte data into strings over one 64-character alphabet. hexToBase64 turns every 3
 * hex digits into 2 characters. appendChecksum and other callers map characters to and from
 * alphabet positions through base64Index and base64CharAt. buildToken puts a 6-character digest
 * code in front of XOR-mixed payload bytes, with each pair of output characters shifted by a value
 * from an odd multiplier, a running state and the caller's base. randomString draws characters
 * from the same alphabet.
 */
package net.youmi.android.appoffers;

class TokenCodec {
   /**
    * Must hold 64 characters in the same order as baseAlphabet_string, since indexes in one are
    * looked up in the other.
    */
   private static final char baseAlphabet[] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-".toCharArray();  
   
   /**
    * Divisors tested when choosing the odd multiplier in buildToken.
    */
   private static int primes[] = new int[]{};
   
   static final char hexDigits[] = "0123456789ABCDEF".toCharArray();

   // 由种子和数据生成令牌：前缀为摘要片段的64进制编码，后接异或混淆并编码后的数据
   static final String buildToken(byte[] bytes,String seed,int base){
	   StringBuilder sb = new StringBuilder();
	   byte prefix[] = seed.getBytes();
	   byte fullBytes[] = new byte[prefix.length + bytes.length];
	   System.arraycopy(prefix, 0, fullBytes, 0, prefix.length);
	   System.arraycopy(bytes, 0, fullBytes, prefix.length, bytes.length);
	   // The hash result must have at least 18 characters. Its 9 hex characters become 3 chunks
	   // and 6 digest-code characters.
	   String hex = DigestUtil.hash(fullBytes).substring(9,18);
	   // 取摘要的一段，每3位十六进制转为2个64进制字符
	   int len = hex.length();

	   String chunk;
	   int v,high,low;
	   for(int i = 0 ; i < 9 ; i+=3) {
	         chunk = hex.substring(i,((i+3) > len ? len : (i+3)));
	         v = Integer.parseInt(chunk, 16);
	         high = v >>> 6;
	         low = v & 0x3f;
	         sb.append(baseAlphabet[v < 64 ? 0 : high]);
	         sb.append(baseAlphabet[low]);
	   }
	   String digestCode = sb.toString();
	   String seedDigest = DigestUtil.digest(digestCode+seed);
	   int seedBits = 0;
	   // Builds a 26-bit number with one bit per seedDigest character, set when the character
	   // sorts after '7'.
	   for( int i = 0 ; i < 26 ; i++ ){
		   seedBits = (seedBits<<1);
		   char ch  = seedDigest.charAt(i);
		   if(ch > '7') seedBits++;
	   }
	   // The floor of 67 keeps the starting candidate at 65 or more.
	   if(seedBits < 67) seedBits = 67;
	   int bsSubell = 2;
	   if((seedBits & 1) == 0) bsSubell = 1;
	   // Sets i to the odd number just below seedBits, for example 100 gives 99 and 67 gives 65.
	   int i = seedBits - bsSubell;
	   bsSubell = 0;
	   // 从该奇数起向下找第一个不被primes中任何数整除的数
	   for( ;  i > 0 ; i-= 2 ){
		   bsSubell = 1;
		   for( int j = 0 ; j < primes.length ; j++ ){
			   if(i % primes[j]==0){
				   bsSubell = 0;
				   break;
			   }
		   }
		   if(bsSubell == 1) break;
	   }
	   int multiplier = i;
	   sb.delete(0, sb.length());
	   byte keyBytes[] = seedDigest.getBytes();
	   byte md5[] = null;
	   byte mixed = 0;
	   int keyIndex=0,keyLength = keyBytes.length;
	   // The seed digest's bytes are reused as a cyclic XOR key, and each mixed byte becomes 2 hex
	   // digits.
	   for(byte b:bytes){
		   mixed = (byte)(b ^ keyBytes[keyIndex++]);
		   if(keyIndex>=keyLength) keyIndex = 0;
		   sb.append(hexDigits[(mixed & 0xf0) >>> 4]);   
		   sb.append(hexDigits[mixed & 0x0f]);   
	   }
	   hex = sb.toString();
	   sb.delete(0, sb.length());
	   len = hex.length();
	   // The first character records the hex length mod 3, so a short last chunk is visible. Two
	   // bytes give 4 hex digits, prefix '1', and chunks of 3 and 1.
	   sb.append(baseAlphabet[len % 3]);
	   int x = seedBits;
	   for(i = 0 ; i < len ; i+=3) {
	         chunk = hex.substring(i,((i+3) > len ? len : (i+3)));
	         v = Integer.parseInt(chunk, 16);
	         high = (byte)(v < 64 ? 0 : v >>> 6);
	         // The step and x form a running state seeded by seedBits, so each pair of characters
	         // depends on every chunk before it.
	         int step = (multiplier * x + base) & 0x3f;
	         sb.append(baseAlphabet[((high + step) & 0x3f)]);
	         x = (multiplier * step + base) & 0x3f;
	         sb.append(baseAlphabet[((v + x) & 0x3f)]);
	   }
	   sb.insert(0,digestCode);
	   return sb.toString();
   }
   
   /**
    * Math.abs and the modulo keep the index in range even if nextInt returns a negative number.
    * Any error returns the fixed text "abcd".
    */
   static final String randomString(int len) {
      try {
         StringBuilder sb = new StringBuilder(len);
         int index;
         for (int i = 0; i < len; i++) {
           index = RandomUtil.nextInt(TokenCodec.baseAlphabet.length);
           index = Math.abs(index) % TokenCodec.baseAlphabet.length;
           sb.append(TokenCodec.baseAlphabet[index]);
         }
         return sb.toString();
      } catch(Throwable th) {
         return "abcd";
      }
   }
   
   /**
    * Example: "fff0a1" splits into 4095 and 161. 4095 gives indexes 63 and 63, "--". 161 gives 2
    * and 33, "2x". A short last chunk such as "f" gives "0f".
    */
   static final String hexToBase64(String hex) {
     int len = hex.length();
     StringBuilder sb = new StringBuilder((len << 1) / 3);
     String chunk;
     int v, buff = 0, bits = 0, arg = 0;
     byte high, low;
     // 加载并转换数据
     for(int i = 0 ; i < len ; i+=3) {
         chunk = hex.substring(i,((i+3) > len ? len : (i+3)));
         v = Integer.parseInt(chunk, 16);
         high = (byte)(v < 64 ? 0 : v >>> 6);
         low = (byte)(v & 0x3f);
         sb.append(baseAlphabet[high]);
         sb.append(baseAlphabet[low]);
     }

     return sb.toString();
   }

   /**
    * Returns -1 for a character outside the alphabet.
    */
   static final int base64Index(char c) {
     return baseAlphabet_string.indexOf(c);
   }

   /**
    * Out-of-range indexes fall back to '0' rather than throwing.
    */
   static final char base64CharAt(int index) {
     try { 
       if(index >= baseAlphabet.length || index <= -1) return '0';
       return baseAlphabet[index];
     } catch(Throwable t) { return '0'; }
   }

   final static String baseAlphabet_string = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-";
}
