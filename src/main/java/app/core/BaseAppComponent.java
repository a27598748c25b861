/*
 * Adds no members; all behavior is inherited from ComponentBase.
 */
package app.core;

public class BaseAppComponent extends ComponentBase {
}
