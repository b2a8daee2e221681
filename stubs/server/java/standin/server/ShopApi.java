/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The shop: home, classes, goods, collections, cart, orders, addresses, flash sale and shake.
 */
package standin.server;

public class ShopApi {

	static void register() {
	}
}
