package net.youmi.android.appoffers;

class TokenCodec {
   private static final char baseAlphabet[] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-".toCharArray();  
   
   private static int primes[] = new int[]{};
   
   static final char hexDigits[] = "0123456789ABCDEF".toCharArray();

   // 由种子和数据生成令牌：前缀为摘要片段的64进制编码，后接异或混淆并编码后的数据
   static final String buildToken(byte[] bytes,String seed,int base){
	   StringBuilder sb = new StringBuilder();
	   byte prefix[] = seed.getBytes();
	   byte fullBytes[] = new byte[prefix.length + bytes.length];
	   System.arraycopy(prefix, 0, fullBytes, 0, prefix.length);
	   System.arraycopy(bytes, 0, fullBytes, prefix.length, bytes.length);
	   String md5Str = DigestUtil.hash(fullBytes).substring(9,18);
	   // 取摘要的一段，每3位十六进制转为2个64进制字符
	   int len = md5Str.length();

	   String chunk;
	   int v,p1,p2;
	   for(int i = 0 ; i < 9 ; i+=3) {
	         chunk = md5Str.substring(i,((i+3) > len ? len : (i+3)));
	         v = Integer.parseInt(chunk, 16);
	         p1 = v >>> 6;
	         p2 = v & 0x3f;
	         sb.append(baseAlphabet[v < 64 ? 0 : p1]);
	         sb.append(baseAlphabet[p2]);
	   }
	   String resultString = sb.toString();
	   String seedMd5 = DigestUtil.digest(resultString+seed);
	   int bsAvg = 0;
	   for( int i = 0 ; i < 26 ; i++ ){
		   bsAvg = (bsAvg<<1);
		   char sctMdb  = seedMd5.charAt(i);
		   if(sctMdb > '7') bsAvg++;
	   }
	   if(bsAvg < 67) bsAvg = 67;
	   int bsSubell = 2;
	   if((bsAvg & 1) == 0) bsSubell = 1;
	   int i = bsAvg - bsSubell;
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
	   byte xMb[] = seedMd5.getBytes();
	   byte md5[] = null;
	   byte mdb = 0;
	   byte bs[] = bytes;
	   int xi=0,md5Len = xMb.length;
	   for(byte bb:bs){
		   mdb = (byte)(bb ^ xMb[xi++]);
		   if(xi>=md5Len) xi = 0;
		   sb.append(hexDigits[(mdb & 0xf0) >>> 4]);   
		   sb.append(hexDigits[mdb & 0x0f]);   
	   }
	   md5Str = sb.toString();
	   sb.delete(0, sb.length());
	   len = md5Str.length();
	   sb.append(baseAlphabet[len % 3]);
	   int x = bsAvg;
	   for(i = 0 ; i < len ; i+=3) {
	         chunk = md5Str.substring(i,((i+3) > len ? len : (i+3)));
	         v = Integer.parseInt(chunk, 16);
	         p1 = (byte)(v < 64 ? 0 : v >>> 6);
	         int step = (multiplier * x + base) & 0x3f;
	         sb.append(baseAlphabet[((p1 + step) & 0x3f)]);
	         x = (multiplier * step + base) & 0x3f;
	         sb.append(baseAlphabet[((v + x) & 0x3f)]);
	   }
	   sb.insert(0,resultString);
	   return sb.toString();
   }
   
   static final String randomString(int len) {
      try {
         StringBuilder sb = new StringBuilder(len);
         int ri;
         for (int i = 0; i < len; i++) {
           ri = RandomUtil.nextInt(TokenCodec.baseAlphabet.length);
           ri = Math.abs(ri) % TokenCodec.baseAlphabet.length;
           sb.append(TokenCodec.baseAlphabet[ri]);
         }
         return sb.toString();
      } catch(Throwable th) {
         return "abcd";
      }
   }
   
   static final String hexToBase64(String hexStr) {
     int len = hexStr.length();
     StringBuilder sb = new StringBuilder((len << 1) / 3);
     String chunk;
     int v, buff = 0, bits = 0, arg = 0;
     byte b1, b2;
     // 加载并转换数据
     for(int i = 0 ; i < len ; i+=3) {
         chunk = hexStr.substring(i,((i+3) > len ? len : (i+3)));
         v = Integer.parseInt(chunk, 16);
         b1 = (byte)(v < 64 ? 0 : v >>> 6);
         b2 = (byte)(v & 0x3f);
         sb.append(baseAlphabet[b1]);
         sb.append(baseAlphabet[b2]);
     }

     return sb.toString();
   }

   static final int base64Index(char c) {
     return baseAlphabet_string.indexOf(c);
   }

   static final char base64CharAt(int index) {
     try { 
       if(index >= baseAlphabet.length || index <= -1) return '0';
       return baseAlphabet[index];
     } catch(Throwable t) { return '0'; }
   }

   final static String baseAlphabet_string = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_-";
}
