/*
 * Holds one public static prefix string that other code can read.
 */
package Nick.Main;

public class variabeln {

	/**
	 * Not final, so any code can reassign it at runtime.
	 */
	public static String prefix = "§8▌ §5Nick §8» §7";

}
