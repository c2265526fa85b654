package Nick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Nick.API.MySQL;
import Nick.API.NickAPI;
import Nick.API.NickName;
import Nick.Main.Main;

import com.mojang.authlib.properties.Property;
import com.mysql.jdbc.MySQLConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.MojangApi;
import stubs.Server;

/** The plugin as the stand-in server starts it, against the real MariaDB and the Mojang API stand-in. */
public class NickTest {

  @BeforeClass
  public static void start() throws Exception {
    // Port 0 lets the system pick a free port, which is then read back from the bound address.
    String api = "http://127.0.0.1:" + MojangApi.start(0).getAddress().getPort();
    // The delimiter "\A" matches only at the start of input, so the whole resource comes back as a
    // single token.
    String config = new Scanner(NickTest.class.getResourceAsStream("/config.yml"), "UTF-8").useDelimiter("\\A").next();
    File file = new File("plugins/Nick/config.yml");
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), config.replaceAll("https://[a-z.]+", api).getBytes(StandardCharsets.UTF_8));
    Server.start();
    // With Alice online, every skin refresh prints "[Alice] sees ...", which is how the tests see
    // what others are shown.
    run("login Alice");
  }

  /**
   * The swap is restored in finally even when the command throws. What is returned is everything
   * printed during the call: messages to players and the "sees" lines.
   */
  private static String run(String line) throws Exception {
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try {
      Server.run(line);
    } finally {
      System.setOut(console);
    }
    return out.toString("UTF-8");
  }

  /**
   * Bukkit.players is keyed by login name, so logging Bob in again replaces the earlier Bob with a
   * new CraftPlayer and a fresh profile.
   */
  private static CraftPlayer login(String name) throws Exception {
    run("login " + name);
    return (CraftPlayer) Bukkit.getOnlinePlayers().stream().filter(p -> p.getDisplayName().equals(name)).findFirst().get();
  }

  private static String textures(CraftPlayer p) {
    // The first textures value, or null when the profile has none.
    return p.getProfile().getProperties().get("textures").stream().map(Property::getValue).findFirst().orElse(null);
  }

  @Test
  public void nickRenamesAndLoadsTheSkin() throws Exception {
    CraftPlayer bob = login("Bob");
    // The line printed for Alice proves that the re-show reached another player with both the new
    // name and the new skin.
    assertTrue(run("Bob nick Foo").contains("[Alice] sees Foo, textures " + MojangApi.textures("Foo")));
    assertEquals("Foo", bob.getProfile().getName());
    assertTrue(NickName.istNicked(bob));
    assertEquals(MojangApi.textures("Foo"), textures(bob));
    // A second nick while already nicked is refused, and the name from the first nick stays.
    assertTrue(run("Bob nick Bar").contains("Schon genickt!"));
    assertEquals("Foo", bob.getProfile().getName());
  }

  @Test
  public void unnickGivesTheOwnNameAndSkinBack() throws Exception {
    CraftPlayer bob = login("Bob");
    run("Bob nick Foo");
    assertTrue(run("Bob unnick").contains("Du wurdest entnickt!"));
    assertEquals("Bob", bob.getProfile().getName());
    assertFalse(NickName.istNicked(bob));
    assertEquals(MojangApi.textures("Bob"), textures(bob));
    assertTrue(run("Bob unnick").contains("Du bist nicht genickt!"));
    // a name without an account: renamed all the same, the skin stays
    run("Bob nick x!");
    assertEquals("x!", bob.getProfile().getName());
    assertEquals(MojangApi.textures("Bob"), textures(bob));
  }

  @Test
  public void loginNicksAsTheDatabaseSays() throws Exception {
    // Gives names such as "P123456789a", at most 11 characters, that are unlikely to match rows
    // left in the database by earlier runs.
    String name = "P" + System.nanoTime() % 1000000000L;
    // The stub derives the same offline UUID from the name at login, so rows written now are the
    // ones the join listener finds.
    String uuid = new CraftPlayer(name + "a").getUniqueId().toString();
    NickAPI.setNick(uuid, "Foo");
    NickAPI.setAktiviert(uuid, 1);
    CraftPlayer nicked = login(name + "a");
    assertEquals("Foo", nicked.getProfile().getName());
    assertTrue(NickName.istNicked(nicked));

    // Only AKTI is set and NICK stays empty, which must lead to a generated name from Nickname00
    // to Nickname49.
    NickAPI.setAktiviert(new CraftPlayer(name + "b").getUniqueId().toString(), 1);
    CraftPlayer fallback = login(name + "b");
    assertTrue(fallback.getProfile().getName().matches("Nickname[0-4]\\d"));
    assertTrue(NickName.istNicked(fallback));

    // A player with no row logs in under their own name and is not nicked.
    CraftPlayer plain = login(name + "c");
    assertEquals(name + "c", plain.getProfile().getName());
    assertFalse(NickName.istNicked(plain));
  }

  private static int openStatements() throws SQLException {
    // Counts the statements still open on the plugin's own connection, using the MySQL driver's
    // interface.
    return Main.getInstance().getMysql().con.unwrap(MySQLConnection.class).getActiveStatementCount();
  }

  private static long connections(MySQL mysql) throws SQLException {
    // The server's Connections status counter, which rises with every connection made to it.
    ResultSet rs = mysql.query("SHOW GLOBAL STATUS LIKE 'Connections'");
    rs.next();
    return rs.getLong(2);
  }

  @Test
  public void nickApiInsertsThenUpdates() throws Exception {
    int open = openStatements();
    String unknown = UUID.randomUUID().toString();
    // An unknown UUID gives -1 for the int columns and null for the nick.
    assertEquals(-1, NickAPI.getAktiviert(unknown));
    assertEquals(-1, NickAPI.getRang(unknown));
    assertNull(NickAPI.getNick(unknown));
    // Each setter gets its own new UUID, so each one first takes its INSERT path (i = 1) and then
    // its UPDATE path (i = 2).
    String aktiviert = UUID.randomUUID().toString(), rang = UUID.randomUUID().toString(), nick = UUID.randomUUID().toString();
    for (int i = 1; i <= 2; i++) { // the INSERT path, then the UPDATE path
      NickAPI.setAktiviert(aktiviert, i);
      NickAPI.setRang(rang, i + 5);
      NickAPI.setNick(nick, "Nick" + i);
      assertEquals(i, NickAPI.getAktiviert(aktiviert));
      assertEquals(i + 5, NickAPI.getRang(rang));
      assertEquals("Nick" + i, NickAPI.getNick(nick));
    }
    // An equal count shows that the getters and setters closed every statement they opened.
    assertEquals(open, openStatements());
  }

  @Test(timeout = 10000)
  public void mySqlUpdateThenQuery() throws Exception {
    MySQL mysql = Main.getInstance().getMysql();
    // Clears rows left by earlier runs so the SELECT below finds only this insert.
    mysql.updateSync("DELETE FROM Nick WHERE NICK = 'MySQLTest'");
    CompletableFuture<String> read = new CompletableFuture<>();
    // The query runs in the update's callback, so it sees the inserted row; the future carries the
    // result back to this thread.
    mysql.update("INSERT INTO Nick (UUID, NICK) VALUES (UUID(), 'MySQLTest')",
      () -> mysql.query("SELECT NICK FROM Nick WHERE NICK = 'MySQLTest'", rs -> {
        try {
          read.complete(rs.next() ? mysql.getString(rs, "NICK") : null);
        } catch (SQLException e) {
          read.completeExceptionally(e);
        }
      }));
    assertEquals("MySQLTest", read.get(10, TimeUnit.SECONDS));
    // what fails for good is tried once more on a new connection, then given up
    String tooLong = "INSERT INTO Nick (UUID, NICK) VALUES (UUID(), '" + String.format("%065d", 0) + "')";
    // The 65-character nick is one more than the NICK column's 64.
    mysql.updateSync(tooLong);
    // A subquery that yields two rows is an error, and query returns null for it.
    assertNull(mysql.query("SELECT (SELECT 1 UNION SELECT 2)"));
    mysql.update(tooLong, () -> { });
    Thread.sleep(500);
    // Once the failing async update has had time to finish, an unchanged counter over the next 500
    // ms shows that no further reconnects are made.
    long connections = connections(mysql);
    Thread.sleep(500);
    assertEquals(connections, connections(mysql));
  }
}
