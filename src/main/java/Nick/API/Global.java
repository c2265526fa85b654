/*
 * Static list of strings shared across the whole program, open to any class.
 */
package Nick.API;

import java.util.ArrayList;

public class Global {

  public static ArrayList < String > nicked = new ArrayList < String > ();
}
