package unnamed;

/**
 * The level the MIDlet holds; ZUBA creates one at start.
 */
public final class GameLevel {

}
