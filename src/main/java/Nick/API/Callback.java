/*
 * Receives one value of type T, such as an asynchronous query's ResultSet.
 */
package Nick.API;

public interface Callback<T> {

	void call(T t);
}
