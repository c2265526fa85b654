/*
 * Reads and writes one row per player UUID in the Nick table, with columns AKTI, RANG and NICK,
 * synchronously on the calling thread through the connection of Main's MySQL instance. Every
 * setter first calls getAktiviert to learn whether a row exists: -1 means no row, so it inserts a
 * row holding only that one column; otherwise it updates that column in place. Getters return -1
 * or null when no row matches or an SQL error occurs.
 */
package Nick.API;

import Nick.Main.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NickAPI {

  public static int getAktiviert(String uuid) {
    try (PreparedStatement st = Main.getInstance().getMysql().con
        .prepareStatement("SELECT * FROM Nick WHERE UUID = ?")) {
      st.setString(1, uuid);
      ResultSet rs = st.executeQuery();
      if (rs.next()) {
        // JDBC getInt yields 0 for SQL NULL, so a row created by setNick or setRang reads as 0
        // here, not -1, and later setters update that row.
        return rs.getInt("AKTI");
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    // -1 also covers an SQLException, so a failed lookup makes the setters try an INSERT.
    return -1;
  }

  public static void setAktiviert(String uuid, int aktivieren) {
    if (getAktiviert(uuid) == -1) {
      try (PreparedStatement st = Main.getInstance().getMysql().con
          .prepareStatement("INSERT INTO Nick (UUID,AKTI) VALUES (?,?)")) {
        st.setString(1, uuid);
        st.setInt(2, aktivieren);
        st.executeUpdate();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else {
      try (PreparedStatement st = Main.getInstance().getMysql().con
          .prepareStatement("UPDATE Nick SET AKTI = ? WHERE UUID = ?")) {
        // Parameter 1 is the new value and 2 the UUID, matching the order of the placeholders in
        // the UPDATE.
        st.setString(2, uuid);
        st.setInt(1, aktivieren);
        st.executeUpdate();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  public static int getRang(String uuid) {
    try (PreparedStatement st = Main.getInstance().getMysql().con
        .prepareStatement("SELECT * FROM Nick WHERE UUID = ?")) {
      st.setString(1, uuid);
      ResultSet rs = st.executeQuery();
      if (rs.next()) {
        return rs.getInt("RANG");
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return -1;
  }

  public static void setRang(String uuid, int rang) {
    // Row existence is checked through getAktiviert, the same test that every setter shares.
    if (getAktiviert(uuid) == -1) {
      try (PreparedStatement st = Main.getInstance().getMysql().con
          .prepareStatement("INSERT INTO Nick (UUID,RANG) VALUES (?,?)")) {
        st.setString(1, uuid);
        st.setInt(2, rang);
        st.executeUpdate();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else {
      try (PreparedStatement st = Main.getInstance().getMysql().con
          .prepareStatement("UPDATE Nick SET RANG = ? WHERE UUID = ?")) {
        st.setString(2, uuid);
        st.setInt(1, rang);
        st.executeUpdate();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }

  public static String getNick(String uuid) {
    try (PreparedStatement st = Main.getInstance().getMysql().con
        .prepareStatement("SELECT * FROM Nick WHERE UUID = ?")) {
      st.setString(1, uuid);
      ResultSet rs = st.executeQuery();
      if (rs.next()) {
        // Returns null for a stored SQL NULL, and below for no row or an error.
        return rs.getString("NICK");
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static void setNick(String uuid, String nick) {
    if (getAktiviert(uuid) == -1) {
      try (PreparedStatement st = Main.getInstance().getMysql().con
          .prepareStatement("INSERT INTO Nick (UUID,NICK) VALUES (?,?)")) {
        st.setString(1, uuid);
        st.setString(2, nick);
        st.executeUpdate();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    } else {
      try (PreparedStatement st = Main.getInstance().getMysql().con
          .prepareStatement("UPDATE Nick SET NICK = ? WHERE UUID = ?")) {
        st.setString(2, uuid);
        st.setString(1, nick);
        st.executeUpdate();
      } catch (SQLException e) {
        e.printStackTrace();
      }
    }
  }
}
