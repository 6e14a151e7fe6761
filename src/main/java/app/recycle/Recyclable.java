/*
 * Exposes a value of type Z with a count and recycle call.
 */
package app.recycle;

public interface Recyclable<Z> {

  int count();
  
  Z get();

  void recycle();
}
