/*
 * Enum singleton whose DEFAULT constant hands out one shared Random instance.
 */
package rand;

import java.util.Random;

/**
 * One shared Random.
 */
public enum RandomHolder {
    DEFAULT;

    private final Random random = new Random();

    public Random getRandom() {
        return random;
    }
}
