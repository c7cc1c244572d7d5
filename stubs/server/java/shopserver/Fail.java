// Shop server replacement (test double for the app's shop.example server): a refused request.
package shopserver;

/** Answered as {"status":0,"msg":msg,"result":""}. */
public class Fail extends Exception {
	public Fail(String msg) {
		super(msg);
	}
}
