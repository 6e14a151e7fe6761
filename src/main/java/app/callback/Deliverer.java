package app.callback;

/**
 * Takes a Delivery through deliver. Token is a marker type with no members.
 */
public interface Deliverer {

  void deliver(Delivery token);

  interface Token {

  }
}
