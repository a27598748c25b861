/*
 * Single-method interface for objects that can be dismissed.
 */
package app.core;

interface Dismissable {
    void dismiss();
}
