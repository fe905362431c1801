/*
 * Declares a single reload callback for content that can be loaded again.
 */
package app.statussaver;

public interface Refreshable {
    void reload();
}
