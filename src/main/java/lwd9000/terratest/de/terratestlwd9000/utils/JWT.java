/*
 * Round-trips a signed JSON Web Token with the jjwt library and logs each stage. Both public
 * methods build an HMAC-SHA512 key from the Base64-decoded string returned by getKey, and a token
 * verifies only against the key it was signed with. signInWithToken signs a fixed JSON-array text
 * as the subject, verifies it, writes the compact token to a .tc9 file and reads it back.
 * decodeJWT verifies a token held as a constant. Every failure is caught and printed, so callers
 * get neither a result nor an error.
 */
package lwd9000.terratest.de.terratestlwd9000.utils;

import android.util.Base64;
import android.util.Log;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.crypto.spec.SecretKeySpec;

public class JWT {

    public static void signInWithToken(String requestTc9){
        // Signing, parsing and file output share one try block, so an exception at any step skips
        // all the steps after it.
        try{
            byte[] encodedKey = Base64.decode(getKey(), Base64.DEFAULT);
            SecretKeySpec originalKey = new SecretKeySpec(encodedKey, "HmacSHA512");
            String jws = Jwts.builder().setSubject("[\n  {\n    \"userId\": 1,\n    \"id\": 1,\n    \"title\": \"sunt aut facere repellat provident occaecati excepturi optio reprehenderit\",\n    \"body\": \"quia et suscipit\\nsuscipit recusandae consequuntur expedita et cum\\nreprehenderit molestiae ut ut quas totam\\nnostrum rerum est autem sunt rem eveniet architecto\"\n  },\n  {\n    \"userId\": 1,\n    \"id\": 2,\n    \"title\": \"qui est esse\",\n    \"body\": \"est rerum tempore vitae\\nsequi sint nihil reprehenderit dolor beatae ea dolores neque\\nfugiat blanditiis voluptate porro vel nihil molestiae ut reiciendis\\nqui aperiam non debitis possimus qui neque nisi nulla\"\n  },\n  {\n    \"userId\": 1,\n    \"id\": 3,\n    \"title\": \"ea molestias quasi exercitationem repellat qui ipsa sit aut\",\n    \"body\": \"et iusto sed quo iure\\nvoluptatem occaecati omnis eligendi aut ad\\nvoluptatem doloribus vel accusantium quis pariatur\\nmolestiae porro eius odio et labore et velit aut\"\n  }]").signWith(SignatureAlgorithm.HS512, originalKey).compact();


            Log.d("Encoded", jws);
            // parseClaimsJws checks the signature against originalKey before returning the claims
            // and throws on a mismatch.
            Claims claims = Jwts.parser().setSigningKey(originalKey).parseClaimsJws(jws).getBody();
            String message = claims.getSubject();
            Log.d("Decoded", message);

            // A compact token is ASCII text, so each character becomes one byte. The byte-by-byte
            // read below therefore rebuilds the same string.
            byte[] data = jws.getBytes();
            // The target is whatever StringUtil.getPath returns plus ".tc9". FileOutputStream
            // overwrites any existing file there.
            File outputFile = new File(StringUtil.getPath().concat(".tc9"));
            FileOutputStream fos = new FileOutputStream(outputFile);
            fos.write(data);

            fos.flush();
            fos.close();
            Log.d("Completed", "File Written");
            FileInputStream fis = new FileInputStream(outputFile);
            StringBuffer fileContent = new StringBuffer();
            int ch;
            while((ch = fis.read()) != -1){
                fileContent.append((char)ch);
            }
            Log.d("decodedFromFile", fileContent.toString());
            message = Jwts.parser().setSigningKey(originalKey).parseClaimsJws(jws).getBody().getSubject();
            Log.d("decodedFromJWT", message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Verifies a constant compact token with the current key and logs its subject. If the key text
     * changes, the signature check throws and only a stack trace is printed.
     */
    public static void decodeJWT(){
        try{
            byte[] encodedKey = Base64.decode(getKey(), Base64.DEFAULT);
            SecretKeySpec originalKey = new SecretKeySpec(encodedKey, "HmacSHA512");
            String jws = "eyJhbGciOiJIUzUxMiJ9.eyJzdWIiOiJbXG4gIHtcbiAgICBcInVzZXJJZFwiOiAxLFxuICAgIFwiaWRcIjogMSxcbiAgICBcInRpdGxlXCI6IFwic3VudCBhdXQgZmFjZXJlIHJlcGVsbGF0IHByb3ZpZGVudCBvY2NhZWNhdGkgZXhjZXB0dXJpIG9wdGlvIHJlcHJlaGVuZGVyaXRcIixcbiAgICBcImJvZHlcIjogXCJxdWlhIGV0IHN1c2NpcGl0XFxuc3VzY2lwaXQgcmVjdXNhbmRhZSBjb25zZXF1dW50dXIgZXhwZWRpdGEgZXQgY3VtXFxucmVwcmVoZW5kZXJpdCBtb2xlc3RpYWUgdXQgdXQgcXVhcyB0b3RhbVxcbm5vc3RydW0gcmVydW0gZXN0IGF1dGVtIHN1bnQgcmVtIGV2ZW5pZXQgYXJjaGl0ZWN0b1wiXG4gIH0sXG4gIHtcbiAgICBcInVzZXJJZFwiOiAxLFxuICAgIFwiaWRcIjogMixcbiAgICBcInRpdGxlXCI6IFwicXVpIGVzdCBlc3NlXCIsXG4gICAgXCJib2R5XCI6IFwiZXN0IHJlcnVtIHRlbXBvcmUgdml0YWVcXG5zZXF1aSBzaW50IG5paGlsIHJlcHJlaGVuZGVyaXQgZG9sb3IgYmVhdGFlIGVhIGRvbG9yZXMgbmVxdWVcXG5mdWdpYXQgYmxhbmRpdGlpcyB2b2x1cHRhdGUgcG9ycm8gdmVsIG5paGlsIG1vbGVzdGlhZSB1dCByZWljaWVuZGlzXFxucXVpIGFwZXJpYW0gbm9uIGRlYml0aXMgcG9zc2ltdXMgcXVpIG5lcXVlIG5pc2kgbnVsbGFcIlxuICB9LFxuICB7XG4gICAgXCJ1c2VySWRcIjogMSxcbiAgICBcImlkXCI6IDMsXG4gICAgXCJ0aXRsZVwiOiBcImVhIG1vbGVzdGlhcyBxdWFzaSBleGVyY2l0YXRpb25lbSByZXBlbGxhdCBxdWkgaXBzYSBzaXQgYXV0XCIsXG4gICAgXCJib2R5XCI6IFwiZXQgaXVzdG8gc2VkIHF1byBpdXJlXFxudm9sdXB0YXRlbSBvY2NhZWNhdGkgb21uaXMgZWxpZ2VuZGkgYXV0IGFkXFxudm9sdXB0YXRlbSBkb2xvcmlidXMgdmVsIGFjY3VzYW50aXVtIHF1aXMgcGFyaWF0dXJcXG5tb2xlc3RpYWUgcG9ycm8gZWl1cyBvZGlvIGV0IGxhYm9yZSBldCB2ZWxpdCBhdXRcIlxuICB9XSJ9.y08TYJ0jKo7etSaFATmAAaCeO0dUYDnmxOtNFEy7Pg-3Q8HRsxtEeNhfv-g91cFHNxhYSXMGnVW1f3ZvGcdsZw";
            Claims claims = Jwts.parser().setSigningKey(originalKey).parseClaimsJws(jws).getBody();
            String message = claims.getSubject();
            Log.d("Decoded", message);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Supplies the Base64 text that both methods decode into the HS512 secret. Changing it means
     * the constant token in decodeJWT no longer verifies.
     */
    private static String getKey(){
        return "JWTSIGNINGKEYPLACEHOLDER";
    }

    private void writeFile(String data){
    }

}
