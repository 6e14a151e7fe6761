/*
 * Subclass of base.BaseNotice with no members of its own, behaving exactly as its parent.
 */
package ui.notice;

public class EmptyPlaceholder extends base.BaseNotice {
}
