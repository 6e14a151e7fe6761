package app.callback;

/**
 * Takes a Token through deliver. Token is a marker type with no members.
 */
public interface Deliverer {

  void deliver(Token token);

  interface Token {

  }
}
