// Stand-in for Mojang's profile API: an HTTP server on 127.0.0.1 that answers the name lookup and the
// session profile. Every name of 3 to 16 letters, digits or underscores has an account; the id and the
// textures are computed from the name. Start: stubs.MojangApi <port>.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class MojangApi {

  public static void main(String[] args) throws IOException {
    System.out.println("Mojang API stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
  }

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      String last = path.substring(path.lastIndexOf('/') + 1);
      String body = null;
      if (path.startsWith("/users/profiles/minecraft/") && last.matches("\\w{3,16}")) {
        body = "{\"id\":\"" + id(last) + "\",\"name\":\"" + last + "\"}";
      } else if (path.startsWith("/session/minecraft/profile/") && last.matches("[0-9a-f]{32}")) {
        String name = new String(new BigInteger(last, 16).toByteArray(), StandardCharsets.US_ASCII).replace("\0", "");
        if (name.matches("\\w{3,16}") && id(name).equals(last)) {
          body = "{\"id\":\"" + last + "\",\"name\":\"" + name + "\",\"properties\":[{\"name\":\"textures\",\"value\":\""
            + textures(name) + "\",\"signature\":\"" + sign(textures(name)) + "\"}]}";
        }
      }
      byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(body == null ? 204 : 200, body == null ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    return server;
  }

  /** The name's ASCII bytes in hex, filled up to 32 digits, so that the id leads back to the name. */
  static String id(String name) {
    String hex = String.format("%x", new BigInteger(1, name.getBytes(StandardCharsets.US_ASCII)));
    return String.format("%-32s", hex).replace(' ', '0');
  }

  public static String textures(String name) {
    String json = "{\"profileId\":\"" + id(name) + "\",\"profileName\":\"" + name + "\",\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/"
      + id(name) + "\"}}}";
    return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * A Base64 SHA-256 digest of the value; the real session server signs with Mojang's private key.
   */
  private static String sign(String text) {
    try {
      return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
