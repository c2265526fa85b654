/*
 * No-argument callback that MySQL.update runs once its statement executes without error.
 */
package Nick.API;

public interface FinishedCallback {

	void call();
}
