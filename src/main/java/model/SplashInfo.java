/*
 * Holds the splash's url and the us list that SplashClickListener falls back to.
 */
package model;

import java.util.List;

public class SplashInfo {
    public String url;
    public List<String> us;
}
