/*
 * Declares AppBase, a subclass of ComponentBase that adds no members.
 */
package app.util;

import core.ComponentBase;

public class AppBase extends ComponentBase {
}
