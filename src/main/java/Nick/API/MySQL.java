/*
 * Wraps one JDBC connection to a MySQL database and runs SQL text either on the calling thread or
 * on a static cached thread pool. Every read or write first calls checkConn to reopen a null or
 * closed connection. On an unexpected exception it reconnects and tries once more with retry set
 * to false, so a statement runs at most twice. The async methods hand their outcome to Callback or
 * FinishedCallback on a pool thread, and the getString helpers turn a result column into text
 * through a charset.
 */
package Nick.API;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.mysql.jdbc.exceptions.jdbc4.MySQLSyntaxErrorException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MySQL {

  private String HOST = "";
  private String DATABASE = "";
  private String USER = "";
  private String PASSWORD = "";
  private int PORT = 3306;
  /**
   * Reassigned by every connect call, and stays null when the very first connect fails.
   */
  public Connection con;
  /**
   * Static, so all MySQL instances share one pool; it creates threads on demand and reuses idle
   * ones.
   */
  private static final ExecutorService exec = Executors.newCachedThreadPool();

  public MySQL(String host, int port, String database, String user, String password) {
    this.HOST = host;
    this.DATABASE = database;
    this.USER = user;
    this.PASSWORD = password;
    this.PORT = port;
    // Connects eagerly; a failure is only printed, leaving con null until checkConn tries again.
    connect();
  }

  public void connect() {
    try {
      con = DriverManager.getConnection(
        "jdbc:mysql://" + this.HOST + ":" + this.PORT + "/" + this.DATABASE + "?autoReconnect=true",
        this.USER, this.PASSWORD);
      System.out.println("[MySQL] Die Verbindung zur MySQL wurde hergestellt!");
    } catch (SQLException e) {
      System.out.println("[MySQL] Die Verbindung zur MySQL ist fehlgeschlagen! Fehler: " + e.getMessage());
      e.printStackTrace();
    }
  }

  public void close() {
    try {
      if (con != null) {
        con.close();
        System.out.println("[MySQL] Die Verbindung zur MySQL wurde Erfolgreich beendet!");
      }
    } catch (SQLException e) {
      System.out.println("[MySQL] Fehler beim beenden der Verbindung zur MySQL! Fehler: " + e.getMessage());
    }
  }

  public void update(final String qry) {
    exec.execute(() -> updateSync(qry));
  }

  public void update(final String qry, FinishedCallback finished) {
    update(qry, finished, true);
  }

  private void update(final String qry, FinishedCallback finished, boolean retry) {
    exec.execute(() -> {
      checkConn();
      // A null con throws NullPointerException here, which the first catch only prints, so that
      // case gets no retry.
      try (Statement st = con.createStatement()) {
        st.executeUpdate(qry);
        // Runs on the pool thread, and only after a successful update; failures never call it.
        finished.call();

      } catch (MySQLSyntaxErrorException | MySQLIntegrityConstraintViolationException | NullPointerException e) {
        e.printStackTrace();
      } catch (Exception e) {
        if (!retry) {
          e.printStackTrace();
          return;
        }
        // The second attempt is a new pool task with retry false, so any further failure is
        // printed and dropped.
        connect();
        update(qry, finished, false);
      }
    });

  }

  public void updateSync(final String qry) {
    updateSync(qry, true);
  }

  private void updateSync(final String qry, boolean retry) {
    checkConn();
    try (Statement st = con.createStatement()) {
      st.executeUpdate(qry);
    } catch (MySQLSyntaxErrorException | MySQLIntegrityConstraintViolationException | NullPointerException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
      if (retry) {
        connect();
        updateSync(qry, false);
      }
    }
  }

  private void checkConn() {
    try {
      // When con is null, the close below throws and is swallowed, so connect still runs.
      if (con == null || con.isClosed()) {
        try {
          con.close();
        } catch (Exception ex) {
          System.out.println("Exception checkCon con.close()");
        }
        try {
          connect();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public void query(final String qry, final Callback < ResultSet > callback) {

    exec.execute(() -> {
      // The query runs synchronously on the pool thread; callback receives null when it fails.
      callback.call(query(qry));
    });

  }

  public ResultSet query(String qry) {
    return query(qry, true);
  }

  private ResultSet query(String qry, boolean retry) {
    checkConn();
    try {
      // The statement is not closed here, which keeps the returned ResultSet open for the caller
      // to read.
      return con.prepareStatement(qry).executeQuery();
    } catch (MySQLSyntaxErrorException e) {
      // Syntax errors are not retried; the method then falls through to return null.
      e.printStackTrace();
    } catch (Exception e) {
      if (!retry) {
        e.printStackTrace();
        return null;
      }
      connect();
      return query(qry, false);
    }
    return null;
  }

  public Connection getConnection() {
    return con;
  }

  public String getString(ResultSet result, String column) {
    return getString(result, column, "utf-8");
  }

  public String getString(ResultSet result, String column, String charset) {
    String text = new String();
    try {
      // Decodes the column's ASCII stream with the given charset, one char at a time while the
      // reader reports ready; on an SQL or IO error it returns the text read so far, empty if
      // nothing was read.
      InputStreamReader in = new InputStreamReader(result.getAsciiStream(column), charset);
      while (in.ready()) {
        text += (char) in.read();
      }
      in.close();
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return text;
  }

  public String getString(ResultSet result, int column) {
    return getString(result, column, "utf-8");
  }

  public String getString(ResultSet result, int column, String charset) {
    String text = new String();
    try {
      // Same as the column-name version, but selects the column by its 1-based index.
      InputStreamReader in = new InputStreamReader(result.getAsciiStream(column), charset);
      while (in.ready()) {
        text += (char) in.read();
      }
      in.close();
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return text;
  }

  public static ExecutorService getExec() {
    return exec;
  }
}
