/*
 * Holds one static value, taken from K6.d_2.b() once when the class loads.
 */
package app.version;

public abstract class Constants2 {
    public static final K6.b_2 factory = K6.d_2.b();
}
