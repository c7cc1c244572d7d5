// Shop server replacement (test double for the app's shop.example server): one endpoint.
package shopserver;

/** One endpoint; the return value is the envelope's "result" (null gives ""), or a {@link Reply}. */
public interface Api {
	Object call(Req q) throws Fail;
}
